/*
 * Fetches a remote parameter set on a background schedule, keeps it in private preferences and an
 * in-memory map, and reports each outcome to a static listener. A RefreshTask calls
 * fetchRemoteConfig, which builds and signs a parameter map and blocks on a Volley request. The
 * decrypted text then goes to handleResponse, which stores the configuration and the returned hash
 * and calls saveParams and notifyResult. A success reschedules the next run thirty minutes out
 * through rescheduleRefresh; failures retry on the short interval until ten in a row trigger the
 * same back-off. The last server time and the elapsedRealtime at which it arrived are kept in
 * fields and preferences, so OnlineConfigManager can extrapolate the current server time.
 */
package online.torranor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.analytics.SystemInformation;
import app.config.AppInfo;
import app.config.Sdk;
import app.device2.DeviceInfo;
import app.device2.StatisticHelper;
import app.security.AesCipher;
import app.security.Md5Codec;
import app.security.NamedThreadFactory;
import app.ellevel.UattConfigAgent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.common.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import network.OnlineConfigRequest;

public class OnlineConfigClient {

    /**
     * Created lazily; volatile so that the double-checked lock in getInstance publishes a fully
     * constructed object.
     */
    public static volatile OnlineConfigClient instance;
    public static final Object lock = new Object();

    /**
     * Set by RefreshTask: loaded after the first successful response, and running only while a run
     * is in progress.
     */
    public boolean loaded = false;
    public boolean running = false;
    /**
     * Static listener holder installed by OnlineConfigManager.init; notifyResult skips the call
     * while this holder or its listener is null.
     */
    public static OnlineConfigManager.ConfigCallback callback;

    public ScheduledExecutorService scheduler;
    public String onlineConfigUrl;
    public RequestQueue requestQueue;
    public String cacheCode;
    /**
     * Request parameters built on the first fetch and reused afterwards; later fetches only
     * refresh cache_code and merge user properties into this same map.
     */
    public Map extraParams;
    public Context context;
    /**
     * Current parameters as string keys and values; null until saveParams first runs and creates
     * it.
     */
    public ConcurrentHashMap onlineParams;
    public String zoneTime;
    /**
     * Both values are null until they are loaded from preferences or set by updateServerTime.
     */
    public Long serverTime;
    public Long serverTimeBase;

    /**
     * Private preferences file that holds the cached configuration under onlineJson2 and the
     * request hash under REQUEST_HASH_KEY.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("onlineSp2", Context.MODE_PRIVATE);
    }

    /**
     * The constructor throws when no config URL is available, so every call fails with that
     * RuntimeException until Sdk provides one; the instance stays null and each call tries again.
     */
    public static OnlineConfigClient getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OnlineConfigClient();
                }
            }
        }
        return instance;
    }

    public OnlineConfigClient() {
        AppInfo info = Sdk.getInfo();
        if (info != null && !TextUtils.isEmpty(info.getConfigUrl())) {
            onlineConfigUrl = info.getConfigUrl();
        } else {
            throw new RuntimeException("you should setOnlineConfigUrl first");
        }
    }

    /**
     * Periodic fetch job. It keeps the scheduler that runs it, so a success or the tenth failure
     * can shut that scheduler down and start a fresh one.
     */
    public class RefreshTask extends TimerTask {

        public ScheduledExecutorService scheduler;
        public Context context;
        public RequestQueue queue;
        /**
         * Counts consecutive failures on this task instance; each rescheduled scheduler gets a new
         * task, so its count starts at zero.
         */
        public int failureCount;

        public RefreshTask(ScheduledExecutorService scheduler, Context context, RequestQueue queue) {
            this.context = context;
            this.scheduler = scheduler;
            this.queue = queue;
        }

        /**
         * Example: with the 5000 ms interval, failures one to nine let the same scheduler retry
         * five seconds after each run ends; the tenth reports result 0, resets the count and
         * replaces the scheduler with one that first waits thirty minutes.
         */
        public final void handleFailure() {
            failureCount++;
            if (failureCount >= 10) {
                notifyResult(0);
                failureCount = 0;
                rescheduleRefresh(OnlineConfigClient.this, scheduler, context, queue, 30 * 60 * 1000, 5000);
            }
        }

        @Override
        public void run() {
            //标志执行
            running = true;
            try {
                String response = fetchRemoteConfig(OnlineConfigClient.this, context, queue);
                String resCode = handleResponse(OnlineConfigClient.this, context, response);

                // Only the success code counts; handleResponse turns bad codes and parse errors
                // into -1, so those cases land in handleFailure.
                if ("0000".equals(resCode)) {
                    failureCount = 0;
                    // Replaces the current scheduler, so the next fetch happens thirty minutes
                    // from now instead of after the short interval.
                    rescheduleRefresh(OnlineConfigClient.this, scheduler, context, queue, 30 * 60 * 1000, 5000);
                    loaded = true;
                } else {
                    handleFailure();
                }
            } catch (InterruptedException e) {
                handleFailure();
                // Catching the exception cleared the interrupt flag, so this restores it for the
                // executor thread to see.
                Thread.currentThread()
                      .interrupt();
            } catch (ExecutionException | TimeoutException e) {
                handleFailure();

            } catch (Exception e) {
                // Covers everything else, including the RuntimeException raised while building
                // parameters and errors thrown during decryption before handleResponse runs.
                handleFailure();
            } finally {
                //标志执行结束
                running = false;
            }
        }
    }

    /**
     * Loads the persisted value only on first use; 0 means no server time has been received.
     */
    public final long getServerTime() {
        if (serverTime == null) {
            serverTime = SharedPreferencesUtil.getInstance()
                                              .getLong(Sdk.getAppContext(), "DBT_ServerTimeKey", 0);
        }
        return serverTime;
    }

    /**
     * Pairs the server time with the device's elapsedRealtime at receipt and persists both, so
     * elapsed time since then can be added later, even after the process restarts.
     */
    public final void updateServerTime(long serverTime) {
        this.serverTime = serverTime;
        this.serverTimeBase = SystemClock.elapsedRealtime();
        SharedPreferencesUtil.getInstance()
                             .setLong(Sdk.getAppContext(), "DBT_ServerTimeKey", serverTime);
        SharedPreferencesUtil.getInstance()
                             .setLong(Sdk.getAppContext(), "DBT_DynamicServerTimeKey", serverTimeBase);
    }

    /**
     * Blocks the calling thread for up to ten seconds waiting for the response; a timeout, an
     * interruption or a request error propagates to RefreshTask as an exception.
     */
    public static String fetchRemoteConfig(OnlineConfigClient client, Context context, RequestQueue queue) throws UnsupportedEncodingException, InterruptedException, ExecutionException, TimeoutException {
        RequestFuture<String> requestFuture = RequestFuture.newFuture();
        // The cached map is changed in place, so cache_code, user properties and everything else
        // added below stay in it for later fetches.
        Map<String, Object> urlParams = client.extraParams;

        if (urlParams != null) {
            if (!TextUtils.isEmpty(client.cacheCode)) {
                urlParams.put("cache_code", client.cacheCode);
            }
        } else {
            // First fetch: collects device, install and app details. Any failed lookup, including
            // a missing app id, is rethrown as a single RuntimeException, and the map is then not
            // cached.
            urlParams = new HashMap<>();
            try {
                String appKey = Sdk.getAppId();
                if (appKey == null) {
                    throw new RuntimeException("you should setAppId first");
                }
                String appVersion = SystemInformation.getInstance(context)
                                                     .getAppVersion();
                String channel = Sdk.getChannelId();
                String releaseDate = Sdk.getVersionName();
                // The install time is rendered in a fixed zone as yyyy-MM-dd HH:mm:ss, so the same
                // install instant yields the same string whatever zone the device uses.
                TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date formatTime = new Date(DeviceInfo.getFirstInstallTime(context));
                simpleDateFormat.setTimeZone(timeZone);
                String formatStr = simpleDateFormat.format(formatTime);
                boolean debug = Sdk.isDebugEnabled();
                urlParams.put("_pkg", DeviceInfo.getPackageName(context));
                String manufacturer = Build.MANUFACTURER;
                urlParams.put("_manufacturer", manufacturer == null ? "UNKNOWN" : manufacturer);
                String brand = Build.BRAND;
                urlParams.put("_brand", brand == null ? "UNKNOWN" : brand);
                urlParams.put("afsource", "");
                urlParams.put("afcampaign", "");
                urlParams.put("zone", DeviceInfo.getTimeZoneName(context));
                urlParams.put("_ad_id", "");
                String model = Build.MODEL;
                urlParams.put("_dev_model", model == null ? "UNKNOWN" : model);
                urlParams.put("_inst_time", formatStr);
                urlParams.put("_inst_ver", DeviceInfo.getInstallVersion(context));
                urlParams.put("_ori_chnl", releaseDate);
                urlParams.put("_os_version", Build.VERSION.SDK_INT);
                urlParams.put("_chnl_flag", "");
                urlParams.put("_chnl2_flag", "");
                urlParams.put("_chnl_country", "");
                urlParams.put("_chnl_azb", "");
                urlParams.put("_chnl_ab", "");
                urlParams.put("_dbt_id", appKey);
                urlParams.put("_dev_id", DeviceInfo.getDeviceUuid(context));
                urlParams.put("_chnl", channel);
                urlParams.put("lang", DeviceInfo.getLanguageTag(context));
                urlParams.put("_app_version", appVersion);
                // True when DeviceInfo reports fewer than two days since first play, that is for
                // the values 0 and 1.
                urlParams.put("is_new", DeviceInfo.getDaysSinceFirstPlay(context) < 2);
                if (client.cacheCode != null) {
                    urlParams.put("cache_code", client.cacheCode);
                }
                if (debug) {
                    urlParams.put("is_test", true);
                }
                String json = UattConfigAgent.getInstance()
                                             .getUattConfig(context);

                Map<String, String> uattData = DeviceInfo.parseJsonMap(json);

                // Extra attributes from the Uatt agent are merged only when they parse to a
                // non-empty map; otherwise the request goes without them and a debug line is
                // logged.
                if (uattData != null && !uattData.isEmpty()) {
                    urlParams.putAll(uattData);
                } else {
                    client.debugLog("注意，uatt属性获取不到");
                }
            } catch (Exception e) {
                throw new RuntimeException("没有UMENG_APPKEY", e);
            }
            client.extraParams = urlParams;
        }
        // User-defined properties are read on every fetch, so changes to them reach the next
        // request; a key that matches a built-in parameter overwrites it.
        Map<String, String> userProps = StatisticHelper.getUserDefinedProperties(context);
        if (userProps != null && !userProps.isEmpty()) {
            urlParams.putAll(userProps);
        }

        // The JSON is encoded, and its MD5 serves as the signature; both go in the query string
        // along with a fixed scheme version.
        String params = new Gson().toJson(urlParams);
        client.debugLog("请求参数为 == " + params);
        // 参数加密逻辑
        String encodedData = Md5Codec.callJniOp3(params);
        String sign = Md5Codec.md5OfString(params);
        String path = com.android.volley.UrlJoiner.join("/DbtRemoteConfig/getParameter/obtain",
                                               String.format(Locale.ENGLISH,
                                                             "?ENCODE_DATA=%s&sign=%s&scVer=%s",
                                                             encodedData,
                                                             sign,
                                                             "1.1"));
        String url = client.onlineConfigUrl + path;

        OnlineConfigRequest request = new OnlineConfigRequest(client, Request.Method.POST, url, requestFuture, requestFuture);
        request.setTag("OnlineConfigNewThread");
        queue.add(request);
        String response = requestFuture.get(10000, TimeUnit.MILLISECONDS);
        // The raw response is decrypted before handleResponse parses it as JSON.
        response = AesCipher.decrypt(response, "YOUR_AES_KEY", "0000000000000000");
        client.debugLog("json解密成功：" + response);
        return response;
    }

    /**
     * 回调,通知外部监听器
     *
     * @param result 0:在线配置请求失败；1:保存下发配置；2:请求缓存生效
     */
    public final void notifyResult(int result) {
        // 无论怎样得到的配置的结果，都要通知外面
        if (callback != null && callback.getListener() != null) {
            callback.getListener()
                    .onResult(result);
        }
    }

    /**
     * Returns "0000" when the response is accepted and "-1" otherwise; any exception during
     * parsing, including a missing code field, also yields -1. Server time and zone are stored
     * before the code is checked, so they update even for rejected responses.
     */
    public static String handleResponse(OnlineConfigClient client, Context context, String response) {
        try {
            JsonObject resultObj = new JsonParser().parse(response)
                                                   .getAsJsonObject();
            // 最关键的还是status等于0,才是成功状态
            JsonElement status = resultObj.get("code");
            // 获取服务器时间
            JsonElement unixTimeStamp = resultObj.get("unixTimeStamp");
            if (unixTimeStamp != null) {
                client.updateServerTime(unixTimeStamp.getAsLong());
            }
            JsonElement zoneTime = resultObj.get("zoneTime");
            if (zoneTime != null) {
                String tz = zoneTime.getAsString();
                if (tz != null) {
                    client.zoneTime = tz;
                    SharedPreferencesUtil.getInstance()
                                         .setString(Sdk.getAppContext(), "DBT_ServerTimeZoneKey", tz);
                }
            }

            // A code that is not a primitive, such as an object, is treated as a failure.
            String code = status.isJsonPrimitive() ? status.getAsJsonPrimitive()
                                                           .getAsString() : "-1";
            if (!"0000".equals(code)) {
                // 返回的码不对
                return "-1";
            }
            // paramValueMap must be present and must be an object; otherwise the cast or the has
            // call throws and the outer catch returns -1.
            JsonObject paramValueMap = (JsonObject) resultObj.get("paramValueMap");
            // When resultCache is "same", the delivered parameters are ignored, and the stored
            // copy is reused with its version stamp refreshed.
            if (paramValueMap.has("resultCache") && "same".equals(paramValueMap.get("resultCache")
                                                                               .getAsString())) {
                // 保存当前的配置
                SharedPreferences sp = getPreferences(Sdk.getAppContext());
                String cachedJson = sp.getString("onlineJson2", "");
                // If the stored JSON does not parse to an object, only a debug line is written: no
                // parameters are saved and no result is notified, yet the code is still returned
                // as success.
                try { // 合并对比下之后再更新
                    JsonObject cachedJsonObj = (JsonObject) new JsonParser().parse(cachedJson);
                    cachedJsonObj.addProperty("_cur_req_ver", SystemInformation.getInstance(context)
                                                                               .getAppVersion());
                    SharedPreferences.Editor editor = context.getSharedPreferences("onlineSp2", Context.MODE_PRIVATE)
                                                             .edit();
                    String newJsonResult = cachedJsonObj.toString();
                    editor.putString("onlineJson2", newJsonResult);
                    editor.apply();
                    client.saveParams(newJsonResult);
                    client.notifyResult(2);
                    client.debugLog("请求缓存生效中，缓存参数配置 = " + newJsonResult);
                } catch (Exception e) {
                    client.debugLog("请求缓存生效中，本地配置合并版本号失败");
                }
                client.debugLog("请求缓存生效中，忽略下发的参数配置");
                return code;
            }
            paramValueMap.addProperty("_cur_req_ver", SystemInformation.getInstance(context)
                                                                       .getAppVersion());
            String newJsonResult = paramValueMap.toString();
            // The hash is sent back as cache_code on later requests and persisted so that init can
            // restore it after a restart; an empty hash keeps the previous one.
            if (resultObj.has("resultHashCode")) {
                String cachedCode = resultObj.get("resultHashCode")
                                             .getAsString();
                // 保存缓存标志
                if (!TextUtils.isEmpty(cachedCode)) {
                    client.cacheCode = cachedCode;
                    SharedPreferences.Editor editor = Sdk.getAppContext()
                                                         .getSharedPreferences("onlineSp2", Context.MODE_PRIVATE)
                                                         .edit();
                    editor.putString("REQUEST_HASH_KEY", cachedCode);
                    editor.apply();
                }
                client.debugLog("保存下发的参数配置，hash = " + cachedCode);
            }
            // Saves to preferences first, then loads the parameters into memory and reports result
            // 1.
            SharedPreferences.Editor editor = context.getSharedPreferences("onlineSp2", Context.MODE_PRIVATE)
                                                     .edit();
            editor.putString("onlineJson2", newJsonResult);
            editor.apply();
            client.saveParams(newJsonResult);
            client.notifyResult(1);
            client.debugLog("请求缓存不生效，保存下发的参数配置");
            return code;
        } catch (Exception e) {
            client.debugLog("同步程序异常，返回数据解析异常:" + e);
            return "-1";
        }
    }

    /**
     * 重新启动获取
     */
    public static void rescheduleRefresh(OnlineConfigClient client, ScheduledExecutorService scheduler, Context context, RequestQueue queue, long firstInterval, long interval) {
        // shutdown lets a running task finish but cancels its further periodic runs, which is why
        // RefreshTask can call this from inside its own run.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        client.scheduleRefresh(context, queue, firstInterval, interval);
    }

    public final void scheduleRefresh(Context context, RequestQueue queue, long firstInterval, long interval) {
        // Each call builds a new one-thread scheduler. With a fixed delay, the next run starts
        // interval milliseconds after the previous one ends, so slow requests never overlap.
        ScheduledExecutorService singleExecutor = Executors.newScheduledThreadPool(1, new NamedThreadFactory("OnlineConfigNewThreadPool"));
        RefreshTask refreshTask = new RefreshTask(singleExecutor, context, queue);
        singleExecutor.scheduleWithFixedDelay(refreshTask, firstInterval, interval, TimeUnit.MILLISECONDS);
        this.scheduler = singleExecutor;
    }

    /**
     * Loads a JSON object into the singleton's onlineParams and replaces the previous contents;
     * blank or "{}" input keeps the existing contents.
     */
    public final void saveParams(String config) {
        if (instance.onlineParams == null) {
            instance.onlineParams = new ConcurrentHashMap();
        }
        // 空配置时保留已有参数
        if (!TextUtils.isEmpty(config) && !"{}".equals(config)) {
            try {
                JsonObject paramJson = (JsonObject) new JsonParser().parse(config);
                // Clearing first drops any key that is missing from the new configuration.
                getInstance().onlineParams.clear();

                for (String key : paramJson.keySet()) {
                    String value = "";
                    JsonElement jsonElement = paramJson.get(key);
                    // Primitives keep their text, so 5 becomes "5" and true becomes "true";
                    // objects and arrays are stored as JSON text, and JSON null as "null".
                    if (jsonElement != null && jsonElement.isJsonPrimitive()) {
                        value = jsonElement.getAsString();
                    } else if (jsonElement != null) {
                        value = jsonElement.toString();
                    }

                    if (value != null && key != null) {
                        getInstance().onlineParams.put(key, value);
                    }
                }
            } catch (Exception e) {
                // A config that is not a JSON object leaves the map empty rather than partly
                // filled.
                getInstance().onlineParams.clear();
            }
        }
    }

    /**
     * Writes to the log only when Sdk debug mode is on.
     */
    public final void debugLog(String message) {
        if (Sdk.isDebugEnabled()) {
            Log.d("DBT-NewOnlineParams", message);
        }
    }

}
