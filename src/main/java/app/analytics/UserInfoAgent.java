/*
 * Entry point for user-info reporting: a lazy singleton whose init builds a StatisticsConfig,
 * finds or creates the matching UserInfoBase in its registry, and wires in the caller's properties
 * provider and upload callbacks. After init, upload, getProperties, getPropertiesJson and
 * addProperty delegate to that agent; before it they log an error or return null or "". The
 * auto-upload flag is read only during init, so it must be set first. The extra-info provider is
 * also read by UserInfoBase.sendReport at send time.
 */
package app.analytics;

import android.content.Context;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConfigStore;
import util.Log2;

public class UserInfoAgent {


    public static UserInfoAgent instance = null;

    public UserInfoAgent() {

    }

    public static UserInfoAgent getInstance() {

        if (instance == null) {
            synchronized (UserInfoAgent.class) {
                if (instance == null) {
                    instance = new UserInfoAgent();
                }
            }
        }
        return instance;
    }

    /**
     * Checked only inside init, so setAutoUpload has to be called before it.
     */
    public boolean autoUploadEnabled;
    /**
     * Read by UserInfoBase.sendReport through this singleton each time a report is built.
     */
    public ExtraInfoProvider extraInfoProvider;

    public interface UploadCallback {
        void onUpload();

        boolean shouldUpload();
    }

    public interface PropertiesProvider {
        JSONObject getProperties();
    }

    public interface ExtraInfoProvider {
        JSONObject getExtraInfo();
    }


    public UserInfoBase agent;
    private static final String TAG = "NDStatistic.NDUserInfoAgent";

    /**
     * A report is sent only while tracking is enabled; otherwise this call does nothing.
     */
    public void upload() {
        if (agent != null) {
            if (agent.isTrackingEnabled()) {
                agent.sendReport(false);
            }
        } else {
            Log2.error(TAG, "请勿在初始化之前调用此方法");
        }
    }

    /**
     * Reads the cached properties under the same lock that cacheReport and sendReport use; returns
     * null before init.
     */
    public JSONObject getProperties() {
        if (agent != null) {
            synchronized (agent.cacheStore) {
                return agent.cacheStore.get();
            }
        } else {
            return null;
        }
    }

    /**
     * Same read, serialized to text; returns "" both before init and when nothing is cached.
     */
    public String getPropertiesJson() {
        if (agent != null) {
            synchronized (agent.cacheStore) {
                JSONObject cacheInfo = agent.cacheStore.get();
                return cacheInfo == null ? "" : cacheInfo.toString();
            }
        } else {
            return "";
        }
    }

    public void init(Context context, ExtraInfoProvider extraInfoProvider, final PropertiesProvider propertiesProvider, final UploadCallback uploadCallback, ConfigStore configStore){
        // Set before the agent check, so a repeated init still replaces the extra-info provider.
        setExtraInfoProvider(extraInfoProvider);
        if (agent == null) {
            StatisticsConfig statisticsConfig = null;
            try {
                statisticsConfig = StatisticsConfig.getInstance(context, "111111", "https://event.stats.example/UserStatServ/reportV2");
            } catch (IllegalArgumentException e) {
            }
            TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
            // Locked because fillCommonFields reads timeZone under the same monitor.
            synchronized (statisticsConfig) {
                statisticsConfig.timeZone = timeZone;
            }
            // Fixed upload policy: 60,000 ms interval and 5 retries, with callbacks delegated to
            // the caller's UploadCallback. Automatic upload is off when no callback is given.
            UserInfoBase.UploadStrategy uploadStrategy = new UserInfoBase.UploadStrategy() {
                @Override
                public void onUpload() {
                    if (uploadCallback != null) {
                         uploadCallback.onUpload();
                    }
                }

                @Override
                public int getIntervalMillis() {
                    return 60000;
                }

                @Override
                public int getRetryCount() {
                    return 5;
                }

                @Override
                public boolean isAutoUploadEnabled() {
                    if (uploadCallback != null) {
                        return uploadCallback.shouldUpload();
                    } else {
                        return false;
                    }
                }
            };
            // One user info instance per application context and app key
            Map instances = UserInfoBase.instances;
            UserInfoBase userInfo;
            synchronized (instances) {
                Map perKeyInstances = (Map) instances.get(statisticsConfig.context);
                if (perKeyInstances == null) {
                    perKeyInstances = new HashMap<>();
                    instances.put(statisticsConfig.context, perKeyInstances);
                    ContextMonitor.getInstance(statisticsConfig.context).start();
                }
                userInfo = (UserInfoBase) perKeyInstances.get(statisticsConfig.appKey);
                if (userInfo == null) {
                    userInfo = new TrackerConfigFactory(statisticsConfig, uploadStrategy, configStore);
                    perKeyInstances.put(statisticsConfig.appKey, userInfo);
                }
            }
            agent = userInfo;
            // Adapter that forwards each request to the caller's provider at the moment sendReport
            // asks.
            UserInfoBase.PropertiesProvider propertiesImp = new UserInfoBase.PropertiesProvider() {
                @Override
                public JSONObject getProperties() {
                    return propertiesProvider.getProperties();
                }
            };
            // The wrapper is installed only while tracking is enabled.
            if (!userInfo.isTrackingDisabled()) {
                userInfo.propertiesProvider = propertiesImp;
            }
            // If the sender can upload now, a report is built (when tracking is on) and the sender
            // is flushed. Otherwise, when the worker handler holds a what-0 message for this app
            // key, a what-2 message for the key is posted; if not, the uploader is asked to upload
            // the key directly.
            if(autoUploadEnabled) {
                UserInfoBase current = agent;
                if (current.sender.canUpload()) {
                    if (current.isTrackingEnabled()) {
                        current.sendReport(false);
                    }
                    Log2.debug(UserInfoBase.TAG, "Meet the conditions of 【 Auto Upload 】, Gonna upload Soon.");
                    current.sender.flush();
                } else {
                    UserInfoSender sender = current.sender;
                    String appKey = current.config.appKey;
                    UserInfoSender.Worker worker = sender.worker;
                    if (worker.handler.hasMessages(0, appKey)) {
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = appKey;
                        worker.handler.sendMessage(message);
                    } else {
                        sender.uploader.upload(appKey);
                    }
                }
            }

             // These logs echo the constants returned by the UploadStrategy above; change them
             // together.
             Log2.debug(TAG, "Current send server interval is == 60(s)");

             Log2.debug(TAG, "Current send server fail retry count is == 5");
        } else {
            Log2.error(TAG, "已经初始化SDK，请勿重复调用");
        }
    }


    public void setAutoUpload(boolean autoUpload) {
        this.autoUploadEnabled = autoUpload;
    }

    public void setExtraInfoProvider(ExtraInfoProvider provider) {
        this.extraInfoProvider = provider;
    }

    /**
     * Each call merges one name/value pair into the cache through cacheReport, which applies the
     * validator and the isTrackingDisabled check.
     */
    public void addProperty(String name, String value) {
        if (agent != null) {
            // A null name makes put throw JSONException, which is printed, and the property is
            // skipped.
            JSONObject props = new JSONObject();
            try {
                props.put(name, value);
                agent.cacheReport(props);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log2.error(TAG, "请勿在初始化之前调用此方法");
        }
    }
}
