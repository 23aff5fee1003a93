/*
 * Base for user-info reporting objects. The constructor starts asynchronous preference loads,
 * backs both the tracking flag and the property cache with the per-key file, and asks the subclass
 * for its sender. cacheReport merges validated properties into the cache. sendReport combines that
 * cache with provider properties, common fields and extra info, then passes the result to the
 * sender with the app key. Reads and writes of the cache are guarded by locking cacheStore.
 */
package app.analytics;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

import store.SessionStore;
import store.StateStore;
import util.EventValidator;
import util.JsonMerger;
import util.Log2;

/**
 * Per-context, per-key user info state: a tracking flag and a cached property object backed by the
 * same preference load, plus a sender the subclass creates.
 */
public abstract class UserInfoBase {

    /**
     * Static, so the shared preference load is started by whichever instance is constructed first
     * and is kept for the whole process.
     */
    public static Future initFuture;
    public static final PreferenceLoader preferenceStore = new PreferenceLoader();
    /**
     * Registry of instances keyed by application context, then by app key; UserInfoAgent.init
     * fills it while holding its lock.
     */
    public static final Map instances = new HashMap();

    public final UserInfoSender sender;
    public final SessionStore cacheStore;

    public static interface PropertiesProvider {
        JSONObject getProperties();
    }

    public PropertiesProvider propertiesProvider;

    public static interface UploadStrategy {
        void onUpload();

        /**
         * 获取数据上传间隔
         */
        int getIntervalMillis();

        int getRetryCount();

        boolean isAutoUploadEnabled();
    }



    /**
     * config is assigned first because createSender, called at the end, is an abstract method that
     * runs before any subclass field initializers or constructor body.
     */
    public UserInfoBase(StatisticsConfig config) {
        this.config = config;
        if (initFuture == null) {
            // Shared preference file loaded once for all instances
            initFuture = preferenceStore.loadPreferencesAsync(config.context,"com.wedobest.nduserinfo");
        }
        Future preferences = preferenceStore.loadPreferencesAsync(config.context,"com.wedobest.nduserinfo" + "_" + config.appKey);
        // Both stores wrap the same preference future, so the tracking flag and cached properties
        // come from one file per app key.
        stateStore = new StateStore(preferences);
        cacheStore = new SessionStore(preferences);
        SystemInformation.getInstance(config.context);
        sender = createSender(config.context);
        Log2.debug(TAG,String.format(Locale.CHINA, "NDUserInfoSDK Initialized with Version : %s, Launch Mode: %s","2.0.0",config.getLaunchMode().name()));
    }

    public static final String TAG = "NDStatistic.NDUserInfoSDK";

    public abstract UserInfoSender createSender(Context context);

    /**
     * Adds report_type 1, a fresh random _uuid, and _user_time formatted as yyyy-MM-dd
     * HH:mm:ss.SSS in the config's time zone, or in the device default when none is set.
     */
    public void fillCommonFields(JSONObject properties) throws JSONException {
        String id = UUID.randomUUID().toString();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        TimeZone timeZone = null;
        synchronized (config) {
            timeZone = config.timeZone;
            if ( timeZone == null) {
                timeZone = TimeZone.getDefault();
            }
        }

        df.setTimeZone(timeZone);
        String userTime = df.format(new Date());
        properties.put("report_type", 1);
        properties.put("_uuid", id);
        properties.put("_user_time", userTime);
    }




    /**
     * Only the snapshot read under the lock is used; the cache is not written here. Provider
     * properties that fail validation are skipped. The properties, common fields and extra info
     * are added only when a provider is set; any exception is printed, and whatever was built is
     * still sent.
     */
    public void sendReport(boolean force) {
        JSONObject cacheInfo;
        synchronized (cacheStore) {
            cacheInfo = cacheStore.get();
        }
        JSONObject finalData = new JSONObject();
        try {
            JSONObject properties = new JSONObject();
            JsonMerger.merge(cacheInfo, properties);
            PropertiesProvider propertiesProvider = this.propertiesProvider;
            if (propertiesProvider != null) {
                JSONObject customProperties = propertiesProvider.getProperties();
                if (customProperties != null && EventValidator.validate(customProperties)) {
                    JsonMerger.merge(customProperties, properties);
                }
                finalData.put("properties", properties);
                fillCommonFields(finalData);
                UserInfoAgent.ExtraInfoProvider extraInfoProvider = UserInfoAgent.getInstance().extraInfoProvider;
                JSONObject extraData = extraInfoProvider != null ? extraInfoProvider.getExtraInfo() : null;
                if (extraData != null) {
                    JsonMerger.merge(extraData, finalData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sender.send(finalData, config.appKey);
    }
    public final StateStore stateStore;

    public StatisticsConfig config;


    public boolean isTrackingDisabled() {
        return !isTrackingEnabled();
    }

    /**
     * Does nothing when tracking is off or the object fails validation. The read, merge and save
     * happen under one lock so concurrent calls do not overwrite each other's keys.
     */
    public void cacheReport(JSONObject props) {
        if (isTrackingDisabled()) {
            return;
        }
        try {
            if (props == null || !EventValidator.validate(props)) {
                return;
            }
            synchronized (cacheStore) {
                JSONObject cachedData = cacheStore.get();
                JsonMerger.merge(props, cachedData);
                cacheStore.save(cachedData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read from stateStore on every call, so a change there takes effect at the next check.
     */
    public boolean isTrackingEnabled() {
        return stateStore.get();
    }
}
