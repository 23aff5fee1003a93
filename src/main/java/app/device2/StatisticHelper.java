/*
 * Wires the app's analytics to two upload agents: StatisticsAgent for behavioural events and
 * UserInfoAgent for user attributes. init builds channel data and a base-info JSON. It then
 * registers providers that the agents call back for properties, upload intervals, server time and
 * HTTP posting. The tracking and user-property entry points act only after the matching init flag
 * is set, and they pass JSON to the agents. The ConfigStore callbacks handed to the agents post
 * synchronously through Volley with signed form fields and turn server status codes into success
 * or ConfigException. Shared state lives in static fields.
 */
package app.device2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.common.SharedPreferencesUtil;
import com.sdk.com.ComAppEnv;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.SdkConfig;
import app.analytics.StatisticsAgent;
import app.analytics.SystemInformation;
import app.analytics.UserInfoAgent;
import app.config.Sdk;
import api.ApiType;
import app.security.Md5Codec;
import util.ConfigStore;
import util.JsonMerger;
import util.Log2;
import online.torranor.OnlineConfigManager;

public abstract class StatisticHelper {
    /**
     * Device and channel snapshot built once by init. It is merged into every event's properties
     * through getBaseInfo, so it must exist before the event provider first runs.
     */
    private static JSONObject baseInfo;
    /**
     * Upload interval reported to StatisticsAgent. It stays null until the interval provider first
     * asks, which then stores 30000.
     */
    private static Integer interval;
    /**
     * Read lazily by every properties provider and by buildInitInfo, so a null here at those
     * moments causes a NullPointerException.
     */
    public static ChannelInfo channelInfo;
    /**
     * One-shot user attributes set by setUserInfo. They are merged into the next user-info payload
     * and then set to null.
     */
    private static JSONObject userProperties;
    private static JSONObject userPropsCache;
    private static final String LOG_TAG = "DBT-NDStatisticHelper";
    /**
     * Set at the end of initEvent; trackEvent and trackEventWithParams drop events while it is
     * false.
     */
    private static boolean initialized;
    private static JSONObject userExtraInfo;
    /**
     * Lazily defaults to false in isInitRecorded. When it is true, init disables the event agent
     * instead of enabling it.
     */
    private static Boolean initRecorded;
    /**
     * Lazily defaults to true in isNewVersion. It selects the event field layout and the event
     * signing version.
     */
    private static Boolean newVersion;
    private static final String EVENT_SIGN_VERSION_3_7 = "3.7";
    private static final String EVENT_SIGN_VERSION_3_5 = "3.5";
    private static final String USER_INFO_API_VERSION = "3.6";
    /**
     * Set at the end of initUserStat; flushUserInfo refuses to send anything until then.
     */
    private static boolean userInitialized;
    /**
     * Reason code for the next user-info upload. checkVersionChanged sets it to 1 or 5, and
     * setUserInfo sets 0 or a caller value. The extra-info provider resets it to 0 after each
     * read.
     */
    private static int triggerType;
    /**
     * Application context captured by initEvent. saveUserProperties persists to SharedPreferences
     * only once this is non-null.
     */
    private static Context appContext;

    /**
     * Treats an unset flag as true and caches that result. The new field layout and signing
     * version 3.7 then apply unless something else has set the flag.
     */
    private static boolean isNewVersion() {
        if (newVersion == null) {
            newVersion = true;
        }
        return newVersion;
    }

    /**
     * SharedPreferences key under which saveUserProperties writes the agent's property JSON and
     * from which getUserDefinedProperties reads it.
     */
    private static final String TEMP_USER_PROPS_KEY = "NDS_USE_TEMP_PROPS";

    static {
        // An empty object, not null, lets the user properties provider's length check skip the
        // merge before any setUserInfo call.
        userProperties = new JSONObject();
        userPropsCache = null;
    }

    /**
     * Builds the per-event parameters: app version plus either OS, carrier and network type, or an
     * active duration of 0, depending on isNewVersion. It then merges the caller's JSON into the
     * returned object. A JSONException stops the filling and returns what was built so far.
     */
    private static JSONObject buildBaseParams(Context context, JSONObject json) {
        Map<String, String> info = SystemInformation.getInstance(context).getDeviceInfo();
        JSONObject baseParams = new JSONObject();
        try {
            if (!isNewVersion()) {
                baseParams.put("_app_ver", SystemInformation.getInstance(context).getAppVersion());
                baseParams.put("_os_ver", info.get("_os_ver"));
                baseParams.put("_carrier", info.get("_carrier"));
                baseParams.put("_network_type", SystemInformation.getInstance(context).refreshNetworkType());
            } else {
                baseParams.put("_app_ver", SystemInformation.getInstance(context).getAppVersion());
                baseParams.put("_active_duration", 0);
            }
            // A null json means no business fields, as trackEvent passes.
            if (json != null) {
                JsonMerger.merge(json, baseParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseParams;
    }

    /**
     * Mutable holder for channel attribution strings; the setters return this so init can chain
     * them. Any field may stay null, and the providers substitute "" or null when they read it.
     */
    public static class ChannelInfo {
        private String source;
        private String site;
        private String campaign;
        private String afid;
        private String channel;
        private String chnlAb;
        private String oriChnl;

        public String getCampaign() {
            return campaign;
        }

        public String getAfid() {
            return afid;
        }

        public String getSite() {
            return site;
        }

        public String getSource() {
            return source;
        }

        public String getChannel() {
            return channel;
        }

        public String getChnlAb() {
            return chnlAb;
        }

        public String getOriChnl() {
            return oriChnl;
        }

        public ChannelInfo setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public ChannelInfo setChnlAb(String chnlAb) {
            this.chnlAb = chnlAb;
            return this;
        }

        public ChannelInfo setOriChnl(String oriChnl) {
            this.oriChnl = oriChnl;
            return this;
        }

        public ChannelInfo setCampaign(String afcampaign) {
            this.campaign = afcampaign;
            return this;
        }

        public ChannelInfo setAfid(String afid) {
            this.afid = afid;
            return this;
        }

        public ChannelInfo setSite(String site) {
            this.site = site;
            return this;
        }

        public ChannelInfo setSource(String source) {
            this.source = source;
            return this;
        }
    }

    /**
     * Must run before any tracking, and its order matters. channelInfo is published before
     * buildInitInfo because that method reads it. baseInfo is built before initEvent registers the
     * provider that merges it into events. User stats are set up last on both branches.
     */
    public static void init() {
        Context context = Sdk.getAppContext();
        // Each ChannelInfo field takes the value of the Sdk getter chained beside it. The JSON
        // keys afid, afsource, afcampaign, afsite, _chnl_ab and _ori_chnl are later read from
        // these fields.
        ChannelInfo channelInfo = new ChannelInfo()
                .setChannel(Sdk.getChannelId())
                .setOriChnl(Sdk.getVersionName())
                .setChnlAb(Sdk.getToken())
                .setAfid(Sdk.getLogHost())
                .setSite(Sdk.getApiHost())
                .setSource(Sdk.getUuid())
                .setCampaign(Sdk.getCdnHost());
        logInternal("正式初始化SDK");
        ComAppEnv.getAppEnv();
        DeviceInfo.getFirstPlayTime(context);
        StatisticHelper.channelInfo = channelInfo;
        baseInfo = buildInitInfo(context);
        // When an init is already recorded, the event agent is disabled rather than enabled, but
        // user stats still start below.
        if (!isInitRecorded()) {
            StatisticHelper.initEvent(context);
        } else {
            StatisticsAgent.getInstance().disable(context);
        }
        StatisticHelper.initUserStat(context);
    }

    /**
     * Enables the event agent with four collaborators: an interval provider, a server-time
     * provider, a per-event properties provider and a ConfigStore that performs the upload. It is
     * public, but its providers dereference the static channelInfo and baseInfo, so init must fill
     * those first.
     */
    public static void initEvent(Context context) {
        appContext = context.getApplicationContext();
        // With the old layout, the default SdkConfig is switched off before the agent is enabled.
        if (!isNewVersion()) {
            SdkConfig config = SdkConfig.getDefaultInstance(context);
            if (config != null) {
                config.setEnabled(false);
            }
        }
        StatisticsAgent.getInstance().setIntervalProvider(new StatisticsAgent.IntervalProvider() {
            @Override
            public int getInterval() {
                // Defaults the interval only when it is still null, so a value stored earlier
                // through setInterval is kept.
                if (StatisticHelper.getInterval() == null) {
                    setInterval(30000);
                }
                return StatisticHelper.getInterval();
            }
        });
        StatisticsAgent.getInstance().setTimeProvider(new StatisticsAgent.TimeProvider() {
            @Override
            public long getTime() {
                // Event timestamps come from the online config manager's server time rather than
                // the device clock.
                return OnlineConfigManager.getServerTime();
            }
        });
        StatisticsAgent.getInstance().enable(context, new StatisticsAgent.PropertiesProvider() {
            @Override
            public JSONObject getProperties() {
                // Dates are fixed to Asia/Shanghai (UTC+8), so _date does not depend on the device
                // zone. For example, a moment at 16:00 UTC already belongs to the next day's _date
                // bucket.
                TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
                DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                df.setTimeZone(tz);
                String dateStr = df.format(new Date());
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA);
                long installTime = DeviceInfo.getFirstInstallTime(context);
                dateFormat.setTimeZone(tz);
                String firstTime = dateFormat.format(new Date(installTime));
                // Missing channel values become "", so these keys are always present in event
                // properties.
                String afid = channelInfo.getAfid() != null ? channelInfo.getAfid() : "";
                String source = channelInfo.getSource() != null ? channelInfo.getSource() : "";
                String campaign = channelInfo.getCampaign() != null ? channelInfo.getCampaign() : "";
                String site = channelInfo.getSite() != null ? channelInfo.getSite() : "";
                String chnlAb = channelInfo.getChnlAb() != null ? channelInfo.getChnlAb() : "";
                JSONObject propObject = new JSONObject();
                try {
                    // The base info is copied in first, then the per-event fields are put on top
                    // of it.
                    JsonMerger.merge(getBaseInfo(), propObject);
                    propObject.put("_date", dateStr);
                    propObject.put("_oaid", "");
                    propObject.put("_inst_ver", DeviceInfo.getInstallVersion(context));
                    propObject.put("_fst_time", firstTime);
                    propObject.put("_gaid", "");
                    propObject.put("afid", afid);
                    propObject.put("afsource", source);
                    propObject.put("afcampaign", campaign);
                    propObject.put("afsite", site);
                    propObject.put("_chnl_ab", chnlAb);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return propObject;
            }
        }, new ConfigStore() {
            @Override
            public String request(String url, String params, boolean reversePadding, SSLSocketFactory ssf) throws JSONException, ConfigException {
                // A configured event-stat host replaces the agent-supplied url with its report
                // path; otherwise the given url is used as is.
                String statHost = Sdk.getInfo().getEventStatHost();
                if (!TextUtils.isEmpty(statHost)) {
                    url = statHost + "/EventStatServ/report.do";
                }
                logMessage("Current request url is ==" + url + ",param is ==" + params);
                // Blocks until the POST completes; null means the request failed or was
                // interrupted.
                Object result = requestEvent(context, url, params);
                if (result != null) {
                    if (result instanceof String) {
                        // New-API responses are JSON: the "code" string becomes the value to
                        // check, and a non-empty "msg" is logged as an urgent warning about
                        // unregistered events. getString throws JSONException when either key is
                        // missing, and that exception leaves this method through its throws
                        // clause.
                        if (isNewApi()) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject((String) result);
                            } catch (JSONException e) {
                                logUserInfo("request successful， but response is not valid date format.");
                                throw new ConfigException("Service unavailable");
                            }
                            result = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (!TextUtils.isEmpty(msg)) {
                                Log2.warn(LOG_TAG, "【紧急】存在事件未注册，请联系对应添加该事件的开发。！！！，事件信息 = " + msg);
                            }
                        }
                        // Only -3, -2, -1 and 0 count as success. Any other code, including the
                        // fallback 10 passed to the conversion, throws ConfigException. For
                        // example, {"code":"-2","msg":""} is accepted.
                        int code = DeviceInfo.toIntOrDefault(result, 10);
                        if (code == -3 || code == -2 || code == -1 ||
                                code == 0) {
                            logMessage("Request successful res code is==" + code);
                            // The agent receives a fixed success body, not the server's own
                            // response.
                            return "{code:0}";
                        } else {
                            logMessage("request successful， but code is not valid");
                            throw new ConfigException("Service unavailable");
                        }
                    } else {
                        logMessage("Request successful but res fail");
                        throw new ConfigException("Service unavailable");
                    }
                } else {
                    logMessage("Bad Request");
                    throw new ConfigException("Service unavailable");
                }
            }
        });
        initialized = true;
    }

    /**
     * Registers the user-attribute agent with auto upload on. It supplies extra info, the
     * attribute payload, an upload gate tied to app-version changes and a ConfigStore for posting.
     * userInitialized is set only after registration, so flushUserInfo cannot reach an
     * unregistered agent.
     */
    public static void initUserStat(final Context context) {
        UserInfoAgent.getInstance().setAutoUpload(true);
        UserInfoAgent.getInstance().init(context, new UserInfoAgent.ExtraInfoProvider() {
            @Override
            public JSONObject getExtraInfo() {
                JSONObject json = new JSONObject();
                try {
                    json.put("_dev_id", DeviceInfo.getDeviceUuid(context));
                    json.put("_dbt_id", Sdk.getAppId());
                    json.put("apiver", USER_INFO_API_VERSION);
                    // triggerType is read and then reset to 0, so each reason code is reported in
                    // one payload only.
                    json.put("_trigger_type", getTriggerType());
                    clearTriggerType();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json;
            }
        }, new UserInfoAgent.PropertiesProvider() {
            @Override
            public JSONObject getProperties() {
                JSONObject json = new JSONObject();
                // Keeps a reference to this payload object, which is filled below, so the stored
                // object ends up holding the full attribute set.
                setUserExtra(json);
                // sanitize turns null or "" into null, and org.json removes a key when it is put
                // with null. Every field built from sanitize("") is therefore left out of the
                // payload rather than sent empty.
                String mac = sanitize("");
                String imei = sanitize("");
                String imsi = sanitize("");
                String afid = channelInfo.getAfid() != null ? channelInfo.getAfid() : "";
                String source = channelInfo.getSource() != null ? channelInfo.getSource() : "";
                String campaign = channelInfo.getCampaign() != null ? channelInfo.getCampaign() : "";
                String site = channelInfo.getSite() != null ? channelInfo.getSite() : "";
                afid = sanitize(afid);
                source = sanitize(source);
                campaign = sanitize(campaign);
                site = sanitize(site);
                String gaid = sanitize("");
                String chnlFlag = sanitize("");
                String chnl2Flag = sanitize("");
                String chnlAzb = sanitize("");
                String chnlAb = sanitize(channelInfo.getChnlAb());
                String oaid = sanitize("");
                String cpuAbi = sanitize("");
                TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
                // Install time uses a dashed pattern here, unlike the compact pattern in the event
                // properties, but it uses the same Shanghai zone.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                long first = DeviceInfo.getFirstInstallTime(context);
                df.setTimeZone(tz);
                String firstTime = df.format(new Date(first));
                Map<String, String> deviceInfo = SystemInformation.getInstance(
                        context).getDeviceInfo();
                try {
                    json.put("_pkg", DeviceInfo.getPackageName(context));
                    json.put("_app_version", SystemInformation.getInstance(
                            context).getAppVersion());
                    json.put("_chnl", channelInfo.getChannel() != null ? channelInfo.getChannel() : "");
                    json.put("_manufacturer", deviceInfo.get("_mfr"));
                    json.put("_brand", deviceInfo.get("_brand"));
                    json.put("afid", afid);
                    json.put("afsource", source);
                    json.put("afcampaign", campaign);
                    json.put("afsite", site);
                    json.put("lang", DeviceInfo.getLanguageTag(context));
                    json.put("zone", DeviceInfo.getTimeZoneName(context));
                    json.put("_ad_id", "");
                    json.put("_andr_id", DeviceInfo.getDeviceId(context));
                    json.put("_dev_model", deviceInfo.get("_dev_model"));
                    json.put("_imei", imei);
                    json.put("_imsi", imsi);
                    json.put("_inst_time", firstTime);
                    json.put("_inst_ver", DeviceInfo.getInstallVersion(context));
                    json.put("_mac", mac);
                    // A null original channel removes the _ori_chnl key instead of sending an
                    // empty value.
                    json.put("_ori_chnl", channelInfo.getOriChnl());
                    // _os_type and _dev_type are sent as 1 in this payload.
                    json.put("_os_type", 1);
                    json.put("_dev_type", 1);
                    json.put("_os_version", deviceInfo.get("_os_ver"));
                    json.put("_region", "");
                    json.put("_gaid", gaid);
                    json.put("_chnl_flag", chnlFlag);
                    json.put("_chnl2_flag", chnl2Flag);
                    json.put("_chnl_country", "");
                    json.put("_chnl_azb", chnlAzb);
                    json.put("_chnl_ab", chnlAb);
                    json.put("_oaid", oaid);
                    json.put("_cpu_abi", cpuAbi);
                    // Attributes queued by setUserInfo are merged after the fixed fields and then
                    // cleared, so they ride along with exactly one upload.
                    if (getUserProperties() != null && getUserProperties().length() > 0) {
                        JsonMerger.merge(getUserProperties(), json);
                        clearUserInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json;
            }
        }, new UserInfoAgent.UploadCallback() {
            @Override
            public boolean shouldUpload() {
                // Upload is wanted only when no version is stored or the stored version differs
                // from the current one. checkVersionChanged also sets triggerType as a side
                // effect.
                return isVersionChanged(context);
            }

            @Override
            public void onUpload() {
                // Storing the current version after an upload makes shouldUpload return false on
                // later launches of the same version.
                updateRequestVersion(context);
            }
        }, new ConfigStore() {
            @Override
            public String request(String url, String params, boolean reversePadding, SSLSocketFactory ssf) throws JSONException, ConfigException {
                // A configured user-stat host replaces the agent-supplied url with its reportV2
                // path.
                String userStatHost = Sdk.getInfo().getUserStatHost();
                if (!TextUtils.isEmpty(userStatHost)) {
                    url = userStatHost + "/UserStatServ/reportV2";
                }
                logUserInfo("Current request url is ==" + url + ",param is ==" + params);
                Object result = requestUserInfo(context, url, params);
                if (result != null) {
                    if (result instanceof String) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject((String) result);
                        } catch (JSONException e) {
                            logUserInfo("request successful， but response is not valid date format.");
                            throw new ConfigException("Service unavailable");
                        }
                        String statusCode = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        // "0000", "3001", "3009" and "9999" are treated as success, and only
                        // "3001" with a message is logged as an urgent warning. Any other code
                        // throws ConfigException, so the agent sees a failure.
                        switch (statusCode) {
                            case "0000":
                            case "3001":
                            case "3009":
                            case "9999":
                                if ("3001".equals(statusCode)) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        Log2.warn(LOG_TAG, "【紧急】用户属性接口存在报错信息，请根据报错信息联系对应开发。！！！，报错信息 = " + msg);
                                    }
                                }
                                logUserInfo("Request successful res code is==" + statusCode);
                                return "{code:0}";
                            default:
                                logUserInfo("request successful， but code is not valid");
                                throw new ConfigException("Service unavailable");
                        }
                    } else {
                        logUserInfo("Request successful but res fail");
                        throw new ConfigException("Service unavailable");
                    }
                } else {
                    logUserInfo("Bad Request");
                    throw new ConfigException("Service unavailable");
                }
            }
        });
        userInitialized = true;
    }

    /**
     * Level-related keys are user_level, _current_level and any key starting with "fr_". For
     * example, "fr_stage" matches, while null and "" return false early.
     */
    private static boolean isLevelKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return "user_level".equals(key) || "_current_level".equals(key) || key.startsWith("fr_");
    }

    private static void logInternal(String msg) {
        Log2.print(LOG_TAG, msg);
    }

    /**
     * 统一用户属性的日志输出
     *
     * @param msg 日志信息
     */
    public static void logUserInfo(String msg) {
        // Uses the same log sink as logInternal but adds a suffix to the tag, so user-attribute
        // messages can be filtered apart.
        Log2.print(LOG_TAG + "【User Info】", msg);
    }

    /**
     * 上送基本事件 ， 单参数
     *
     * @param context   Context
     * @param eventName eventName
     */
    public static void trackEvent(Context context, String eventName) {
        // Events that arrive before initEvent has finished are logged and discarded, not queued.
        if (!initialized) {
            logInternal("统计SDK未初始化，丢弃传入事件" + eventName);
            Log2.debug(LOG_TAG, "");
            return;
        }
        JSONObject baseParams = StatisticHelper.buildBaseParams(context, null);
        StatisticsAgent.getInstance().onEvent(eventName, baseParams);
    }

    /**
     * 上送带参数业务事件 ， 双参数
     *
     * @param context    Context
     * @param eventName  eventName
     * @param properties properties
     */
    public static void trackEventWithParams(Context context, String eventName, String properties) {
        if (!initialized) {
            logInternal("统计SDK未初始化，丢弃传入事件" + eventName);
            Log2.debug(LOG_TAG, "");
            return;
        }
        try {
            // properties must be JSON object text. Anything else is logged as a format error and
            // the event is dropped.
            JSONObject userJson = new JSONObject(properties);
            userJson = StatisticHelper.buildBaseParams(context, userJson);
            StatisticsAgent.getInstance().onEvent(eventName, userJson);
        } catch (JSONException e) {
            e.printStackTrace();
            logInternal("Json Format Error!");
        }
    }

    /**
     * 上送带参数业务事件
     * 将HashMap转换成json字符串，传递给 {@link StatisticHelper#trackEventWithParams(Context, String, String)}
     *
     * @param eventName  eventName
     * @param properties properties
     */
    public static void trackEventMap(String eventName, Map properties) {
        // A null or empty map sends nothing. Otherwise the map is serialized and reparsed by
        // trackEventWithParams, using the application context from Sdk.
        if (properties == null || properties.isEmpty()) {
            return;
        }
        JSONObject jsonObject = new JSONObject(properties);
        trackEventWithParams(Sdk.getAppContext(), eventName, jsonObject.toString());
    }


    /**
     * Null rather than empty: the user properties provider checks for null before it merges.
     */
    private static void clearUserProperties() {
        userProperties = null;
    }

    private static void clearTriggerType() {
        triggerType = 0;
    }

    /**
     * Posts the form fields from userSignParams with dbtid and pkg headers, then blocks on a
     * RequestFuture for the body. The retry policy gives a 5000 ms timeout and no retries.
     * Interruption restores the thread's interrupt flag and returns null. A request error also
     * returns null, which the ConfigStore reports as a bad request.
     */
    private static Object postUserInfo(final Context context, final String url, final String params) {
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            public Map<String, String> getParams() {
                return userSignParams(params);
            }

            public String getBizName() {
                return ApiType.EVENT.getBizName();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                header.put("dbtid", Sdk.getAppId());
                header.put("pkg", DeviceInfo.getPackageName(context));
                return header;
            }
        };
        // A shared tag lets the Volley queue cancel or group these statistics requests together.
        stringRequest.setTag("NDStatisticsThread");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        try {
            // get has no timeout of its own; it returns when Volley delivers the response or the
            // error.
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as postUserInfo, but the form fields come from eventSignParams, which also carries
     * apiVer.
     */
    private static Object postEvent(final Context context, final String url, final String params) {
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            public Map<String, String> getParams() {
                return eventSignParams(params);
            }

            public String getBizName() {
                return ApiType.EVENT.getBizName();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                header.put("dbtid", Sdk.getAppId());
                header.put("pkg", DeviceInfo.getPackageName(context));
                return header;
            }
        };
        stringRequest.setTag("NDStatisticsThread");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * set a user property.
     *
     * @param key   property name
     * @param value property value
     */
    public static void setUserProperty(String key, String value) {
        // Key and value are logged before validation, and an empty key stops here.
        Log2.print(LOG_TAG, "setUserProperty---key:" + key + ", value:" + value);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The property is first stored in the agent and persisted, then sent at once as a one-shot
        // update. Level keys are flagged with _upload_type 1.
        UserInfoAgent.getInstance().addProperty(key, value);
        saveUserProperties();
        JSONObject jsonObject = new JSONObject();
        try {
            if (isLevelKey(key)) {
                jsonObject.put("_upload_type", 1);
            }
            jsonObject.put(key, value);
            // Goes through flushUserInfo, so nothing is sent before initUserStat has run, although
            // the property is already stored above.
            flushUserInfo(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the agent's current properties in memory. Once appContext exists, it also persists
     * their JSON text for getUserDefinedProperties.
     */
    private static void saveUserProperties() {
        userPropsCache = UserInfoAgent.getInstance().getProperties();
        if (appContext != null) {
            SharedPreferencesUtil.getInstance().setString(appContext, TEMP_USER_PROPS_KEY, UserInfoAgent.getInstance().getPropertiesJson());
        }
    }

    /**
     * Rebuilds the persisted user properties as a map. It keeps only Integer, Float, Boolean and
     * String values and skips any key or string value longer than 100 characters; a 101-character
     * key, for example, is dropped. If reading or parsing throws, the error is logged and whatever
     * was collected so far is returned. The map is empty when the stored text cannot be parsed.
     */
    public static Map getUserDefinedProperties(Context context) {
        Map<String, Object> ret = new ArrayMap<>();
        try {
            String savedProperties = SharedPreferencesUtil.getInstance().getString(context, TEMP_USER_PROPS_KEY, "");

            JSONObject jsonObject;
            if (TextUtils.isEmpty(savedProperties)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(savedProperties);
            }
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                if (key.length() > 100) {
                    continue;
                }
                if (value instanceof String && ((String)value).length() > 100) {
                    continue;
                }
                if (value instanceof Integer || value instanceof Float || value instanceof Boolean || value instanceof String) {
                    ret.put(key, value);
                }
            }
        } catch (Exception e) {
            logInternal("getUserDefinedProperties exception: " + e.getMessage());
        }
        return ret;
    }

    private static final String NSStatisticsAgentSP = "NSStatistics_StatisticHelper";

    private static final String REQUEST_VERSION_KEY = "Request_Version_Key";
    /**
     * Opened lazily from whichever context first reaches getRequestVersion or saveRequestVersion,
     * then reused.
     */
    private static SharedPreferences prefs = null;

    private static String getRequestVersion(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(NSStatisticsAgentSP, Context.MODE_PRIVATE);
        }
        // Null means no version has been stored yet, which checkVersionChanged treats as the first
        // launch after install.
        return prefs.getString(REQUEST_VERSION_KEY, null);
    }

    private static void saveRequestVersion(Context context, String version) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(NSStatisticsAgentSP, Context.MODE_PRIVATE);
        }
        // apply writes to disk asynchronously, but the in-memory prefs return the new value
        // immediately.
        prefs.edit().putString(REQUEST_VERSION_KEY, version).apply();
    }

    public static Integer getInterval() {
        return interval;
    }

    /**
     * Passing null makes the interval provider fall back to 30000 on its next call.
     */
    public static Integer setInterval(Integer interval) {
        StatisticHelper.interval = interval;
        return interval;
    }

    public static JSONObject getBaseInfo() {
        return baseInfo;
    }

    public static JSONObject getUserProperties() {
        return userProperties;
    }

    public static void clearUserInfo() {
        clearUserProperties();
    }

    /**
     * Besides answering, this sets triggerType through checkVersionChanged when a change is found.
     */
    public static boolean isVersionChanged(Context context) {
        return checkVersionChanged(context);
    }

    public static void updateRequestVersion(Context context) {
        saveVersionIfChanged(context);
    }

    public static Object requestUserInfo(Context context, String url, String params) {
        return postUserInfo(context, url, params);
    }

    public static Map userSignParams(String params) {
        return buildUserSignParams(params);
    }

    public static void logMessage(String info) {
        logInternal(info);
    }

    public static Object requestEvent(Context context, String url, String params) {
        return postEvent(context, url, params);
    }

    public static boolean isNewApi() {
        return isNewVersion();
    }

    public static Map eventSignParams(String params) {
        return buildEventSignParams(params);
    }

    public static int getTriggerType() {
        return triggerType;
    }

    public static void resetTriggerType() {
        clearTriggerType();
    }

    /**
     * Stores the given object by reference and returns it unchanged.
     */
    public static JSONObject setUserExtra(JSONObject json) {
        userExtraInfo = json;
        return json;
    }

    /**
     * Maps null and "" to null; combined with org.json's put, this drops the key instead of
     * sending an empty string.
     */
    public static String sanitize(String input) {
        return emptyToNull(input);
    }

    private static String emptyToNull(String parameter) {
        if (parameter == null || "".equals(parameter)) {
            return null;
        }
        return parameter;
    }

    /**
     * Unset means not recorded, in which case init enables the event agent.
     */
    private static boolean isInitRecorded() {
        if (initRecorded == null) {
            initRecorded = false;
        }
        return initRecorded;
    }

    /**
     * Compares the stored request version with the current app version. For example, stored
     * "1.2.0" and current "1.3.0" set triggerType to 5 and return true. A null stored value sets
     * 1. Equal values return false and leave triggerType unchanged.
     */
    private static boolean checkVersionChanged(Context context) {
        String requestVersion = getRequestVersion(context);
        String latestVersion = SystemInformation.getInstance(context).getAppVersion();
        if (requestVersion == null) {
            // 安装后首次启动
            StatisticHelper.triggerType = 1;
            return true;
        }
        if (!requestVersion.equals(latestVersion)) {
            // 包替换
            StatisticHelper.triggerType = 5;
            return true;
        }
        // 普通启动
        return false;
    }

    /**
     * Writes the current version only when storage has none or a different one, avoiding a
     * redundant write.
     */
    private static void saveVersionIfChanged(Context context) {
        String requestVersion = getRequestVersion(context);
        String latestVersion = SystemInformation.getInstance(context).getAppVersion();
        if (requestVersion == null || !requestVersion.equals(latestVersion)) {
            saveRequestVersion(context, latestVersion);
        }
    }

    /**
     * Sets the trigger type and the one-shot attributes, then asks the agent to upload; the
     * properties provider merges and clears them. Unparseable info resets both the trigger type
     * and any previously queued attributes.
     */
    public static void setUserInfo(int type, String info) {
        StatisticHelper.triggerType = type;
        try {
            StatisticHelper.userProperties = new JSONObject(info);
            UserInfoAgent.getInstance().upload();
        } catch (JSONException e) {
            clearTriggerType();
            clearUserInfo();
            e.printStackTrace();
        }
    }

    /**
     * Public entry for one-shot attribute uploads with trigger type 0. Calls made before
     * initUserStat are logged and dropped.
     */
    public static void flushUserInfo(String info) {
        if (!userInitialized) {
            logUserInfo("SDK 未初始化，请检查SDK是否已经初始化或者调用【flushCurrentUserInfo(triggerType)】过早");
            return;
        }
        setUserInfo(0, info);
    }

    /**
     * 构建签名
     *
     * @param params 事件参数
     * @return 签名
     */
    private static Map buildEventSignParams(String params) {
        // Form fields for event uploads: apiVer is 3.7 or 3.5 by isNewVersion. ENCODE_DATA comes
        // from Md5Codec.callJniOp5 and sign from Md5Codec.md5OfString, both computed over the same
        // params text. If the sign computation throws, the map is returned without sign.
        Map<String, String> header = new HashMap<>();
        header.put("apiVer", isNewVersion() ? EVENT_SIGN_VERSION_3_7 : EVENT_SIGN_VERSION_3_5);
        header.put("ENCODE_DATA", Md5Codec.callJniOp5(params));
        try {
            header.put("sign", Md5Codec.md5OfString(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return header;
    }

    /**
     * 构建用户事件签名
     *
     * @param params 事件参数
     * @return 签名
     */
    private static Map buildUserSignParams(String params) {
        // Same fields as the event signature except apiVer, which the user-info upload does not
        // send.
        Map<String, String> header = new HashMap<>();
        header.put("ENCODE_DATA", Md5Codec.callJniOp5(params));
        try {
            header.put("sign", Md5Codec.md5OfString(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return header;
    }

    /**
     * 构建SDK 初始化信息
     *
     * @param context Context
     * @return 初始化信息
     */
    private static JSONObject buildInitInfo(Context context) {
        // Builds the base info merged into every event: identifiers, manufacturer, brand, channel,
        // package, the zone offset in hours and several fields fixed to "". With the new layout it
        // adds app version, OS version and carrier. It reads channelInfo, so init assigns that
        // field first. A JSONException stops the filling and returns the partial object.
        Map<String, String> deviceInfo = SystemInformation.getInstance(context).getDeviceInfo();
        String andrId = DeviceInfo.getDeviceId(context);
        float timeZoneOffset = DeviceInfo.getTimeZoneOffsetHours();
        JSONObject initJson = new JSONObject();
        try {
            initJson.put("_dbt_id", Sdk.getAppId());
            initJson.put("_dev_id", DeviceInfo.getDeviceUuid(context));
            initJson.put("_user_id", "");
            initJson.put("_mfr", deviceInfo.get("_mfr"));
            initJson.put("_brand", deviceInfo.get("_brand"));
            initJson.put("_ori_chnl", channelInfo.getOriChnl());
            initJson.put("_chnl2_flag", "");
            initJson.put("_chnl", channelInfo.getChannel() != null ? channelInfo.getChannel() : "");
            initJson.put("_pkg", DeviceInfo.getPackageName(context));
            initJson.put("_mac", "");
            initJson.put("_ad_id", "");
            initJson.put("_imei", "");
            initJson.put("_imsi", "");
            initJson.put("_devsn", "");
            initJson.put("_andr_id", andrId);
            // The offset is stored as a float, so fractional-hour offsets are kept.
            initJson.put("_zone_offset", timeZoneOffset);
            if (isNewVersion()) {
                initJson.put("_app_ver", SystemInformation.getInstance(context).getAppVersion());
                initJson.put("_os_ver", deviceInfo.get("_os_ver"));
                initJson.put("_carrier", deviceInfo.get("_carrier"));
            }
            // 以下字段目前写死为空
            initJson.put("_chnl_flag", "");
            initJson.put("_chnl_country", "");
            initJson.put("_chnl_azb", "");
            initJson.put("_chnl_ab", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return initJson;
    }
}
