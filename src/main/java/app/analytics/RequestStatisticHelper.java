/*
 * Decides whether network requests are sampled for statistics and turns interceptor callbacks into
 * "req_statistic_info" events. init registers an interceptor with VolleySingleton. Its
 * isRequestOnIntercept asks isStatisticEnabled and getBizIdWhitelist, and its start, success and
 * failure callbacks pass through the report methods, which check for empty fields before
 * recordRequest builds the event map. Sampling, the whitelist and the per-install user ratio are
 * each computed on first use and then cached on the singleton. For the literal bizId "remotecfg",
 * a shared counter pairs each start event with its later outcome through the uuid-keyed
 * startCounts map.
 */
package app.analytics;

import android.text.TextUtils;

import com.android.volley.RequestIntercepter;
import com.android.volley.VolleySingleton;
import com.common.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import api.ApiType;
import app.config.Sdk;
import app.device2.StatisticHelper;
import app.security.SdkLogger;
import online.torranor.OnlineConfigManager;

public class RequestStatisticHelper {
    public static final String remoteConfigBizId = ApiType.REMOTECFG.getBizName();
    public static final String attributionBizId = ApiType.ATTRIBUTION.getBizName();

    /**
     * Used when the online config value is empty, so with no remote setting only the remote config
     * business id is sampled.
     */
    public static final String defaultBizId = remoteConfigBizId;
    /**
     * Static and filled lazily by getBizIdWhitelist; once set it is never rebuilt, so later
     * changes to the online config are not picked up in this process.
     */
    public static List bizIdWhitelist = null;

    public static String TAG = "RequestStatisticHelper";
    public final static RequestStatisticHelper instance = new RequestStatisticHelper();
    /**
     * Null until isStatisticEnabled first runs; the boxed type lets null mean not yet decided.
     */
    public Boolean statisticEnabled;
    /**
     * Zero means not loaded yet; getUserRatio replaces it with a stored or random value from 1 to
     * 100.
     */
    public int userRatio = 0;

    public static RequestStatisticHelper getInstance() {
        return instance;
    }

    /**
     * Shared sequence for remote config start events; recordRequest resets it at Integer.MAX_VALUE
     * so it restarts at 1 instead of overflowing.
     */
    public AtomicInteger requestCounter = new AtomicInteger();
    /**
     * Maps a request uuid to the count given at its start, so the matching success or fail event
     * can report the same count; entries are removed once that outcome is recorded.
     */
    public final ConcurrentHashMap startCounts = new ConcurrentHashMap();

    /**
     * Scaling by max - min + 1, adding min and truncating gives each integer from min to max
     * inclusive; for (1, 100) the double falls in [1, 101) and the cast yields 1 to 100.
     */
    public static int randomInRange(int min, int max) {
        // Math.random 生成的是[0,1)的均匀分布的double值
        return (int) (Math.random() * (max - min + 1) + min);
    }


    /**
     * Builds one event map and hands it to StatisticHelper.trackEventMap. action is "start",
     * "success" or "fail" as passed by the report methods; status and msg are used only for
     * "fail", and responseTime is left out for "start".
     */
    public final void recordRequest(String url, String bizId, String status, String msg, String uuid, String action, int responseTime) {
        Map<String, Object> info = new HashMap<>();
        if (url == null) {
            info.put("host", null);
        } else {
            // Keeps at most the first 200 characters of the full URL under the "host" key; a
            // 350-character URL is cut to 200.
            info.put("host", url.substring(0, Math.min(url.length(), 200)));
        }

        info.put("bizid", bizId);

        // Compares against the literal string, not remoteConfigBizId; only these events get
        // relation_id and count.
        if ("remotecfg".equals(bizId)) {
            info.put("relation_id", uuid);
            if ("start".equals(action)) {
                // Resetting at Integer.MAX_VALUE makes the next incrementAndGet return 1 instead
                // of wrapping to a negative number.
                if (requestCounter.get() == Integer.MAX_VALUE) {
                    requestCounter.set(0);
                }
                int newRequestId = requestCounter.incrementAndGet();
                startCounts.put(uuid, newRequestId);
                info.put("count", newRequestId);
            } else {
                // A success or fail whose start was never recorded, for example because
                // reportStart skipped an empty uuid, reports count 0.
                Integer tempRequestId = (Integer) startCounts.get(uuid);
                tempRequestId = tempRequestId == null ? 0 : tempRequestId;
                info.put("count", tempRequestId.intValue());
                // Removing the entry keeps the map from growing with finished requests; a second
                // outcome for the same uuid would then report 0.
                startCounts.remove(uuid);
            }
        }

        info.put("uuid", uuid);

        info.put("request_status", action);
        if (!"start".equals(action)) {
            // Start events carry no duration; reportStart always passes 0 here anyway.
            info.put("_duration_ms", responseTime);
        }
        if ("fail".equals(action)) {
            info.put("errortype", status);
            // The error message is cut to 200 characters like the host; a null message stays null,
            // though reportFailure already drops empty messages.
            info.put("errormsg", msg == null ? null : msg.substring(0, Math.min(msg.length(), 200)));
        }
        StatisticHelper.trackEventMap("req_statistic_info", info);
    }

    /**
     * Parses the "net_status_biz_filter" online config as a comma-separated list on the first call
     * and caches it. Entries are not trimmed, so "a, b" yields "a" and " b", and " b" will not
     * match a bizId of "b".
     */
    public List getBizIdWhitelist() {
        if (bizIdWhitelist == null) {
            String statisticBizId = OnlineConfigManager.getConfigValue("net_status_biz_filter");
            if (TextUtils.isEmpty(statisticBizId)) {
                statisticBizId = defaultBizId;
            }
            SdkLogger.debug(TAG, "Current Fetch statisticBizId = " + statisticBizId);
            // This branch is taken only if defaultBizId itself is empty; the whitelist is then
            // empty and nothing matches.
            if (TextUtils.isEmpty(statisticBizId)) {
                bizIdWhitelist = new ArrayList();
            } else {
                String[] bizIds = statisticBizId.split(",");
                bizIdWhitelist = new ArrayList<String>(Arrays.asList(bizIds));
            }
            if (SdkLogger.isDebugEnabled()) {
                // Debug-only dump; each entry is followed by ", ", including the last one.
                StringBuilder sb = new StringBuilder();

                for (String b : (List<String>)bizIdWhitelist) {
                    sb.append(b);
                    sb.append(", ");
                }

                SdkLogger.debug(TAG, "Current Fetch bizIdWhiteList = " + sb.toString());

            }
        }
        return bizIdWhitelist;
    }


    /**
     * Gives this install a stable bucket from 1 to 100. The value is read from the
     * "app_user_ratio" preference, or, when that is 0 (absent), drawn at random and saved so later
     * launches reuse it.
     */
    public int getUserRatio() {
        if (userRatio == 0) {
            userRatio = SharedPreferencesUtil.getInstance().getInt(Sdk.getAppContext(), "app_user_ratio", 0);
            if (userRatio == 0) {
                userRatio = randomInRange(1, 100);
                SharedPreferencesUtil.getInstance().setInt(Sdk.getAppContext(), "app_user_ratio", userRatio);
            }
        }
        return userRatio;
    }

    /**
     * Must run before requests can be sampled; each call builds and registers another interceptor.
     */
    public void init() {
        SdkLogger.debug(TAG, "init request statistic");

        RequestIntercepter intercepter = new RequestIntercepter() {
            @Override
            public boolean isNetworkReachable() {
                return true;
            }

            // Returns true only when sampling is enabled for this install and bizId is in the
            // whitelist. Remote config requests whose URL contains "appUpgrade" are always
            // excluded. With the default whitelist, a remote config request returns true unless
            // its URL contains "appUpgrade".
            @Override
            public boolean isRequestOnIntercept(String url, String bizId) {
                SdkLogger.debug(TAG, "isRequestOnIntercept = " + url + ",bizId = " + bizId);
                boolean statisticFilter = RequestStatisticHelper.getInstance().isStatisticEnabled();
                if (statisticFilter) {
                    List bizIdList = RequestStatisticHelper.getInstance().getBizIdWhitelist();
                    if (bizId != null && bizId.equals(remoteConfigBizId)) {
                        SdkLogger.debug(TAG, "CONFIG URL = " + url);
                        if (url.contains("appUpgrade")) {
                            return false;
                        } else {
                            SdkLogger.debug(TAG, "isRequestOnIntercept return " + (bizId != null && bizIdList.contains(bizId)));
                            if (bizId != null && bizIdList.contains(bizId)) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    } else {
                        SdkLogger.debug(TAG, "isRequestOnIntercept return " + (bizId != null && bizIdList.contains(bizId)));
                        if (bizId != null && bizIdList.contains(bizId)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            }

            @Override
            public void networkOnCodeFail(String url, String statusCode, String errorMsg, String uuid, int responseTimeMs, String bizId) {
                SdkLogger.debug(TAG, "networkOnCodeFail s = " + url + ",bizId = " + bizId + ",s1 = " + statusCode + ",s2 = " + errorMsg + ",s3 = "
                        + uuid + ",i = " + responseTimeMs);
                // A null or empty bizId becomes "", which reportCodeFail passes on and
                // reportFailure then rejects, so such requests produce no event.
                bizId = TextUtils.isEmpty(bizId) ? "" : bizId;
                RequestStatisticHelper.getInstance().reportCodeFail(url, bizId, statusCode, errorMsg, uuid, responseTimeMs);
            }

            @Override
            public void networkOnFail(String url, String errorMsg, String uuid, int responseTimeMs, String bizId) {
                SdkLogger.debug(TAG, "networkOnFail s = " + url + ",bizId = " + bizId + ",s1 = " + errorMsg + ",s2 = " + uuid + ",i = " + responseTimeMs);
                bizId = TextUtils.isEmpty(bizId) ? "" : bizId;
                RequestStatisticHelper.getInstance().reportFail(url, bizId, errorMsg, uuid, responseTimeMs);
            }

            @Override
            public void networkOnStart(String url, String uuid, String bizId) {
                SdkLogger.debug(TAG, "networkOnStart = " + url + ",bizId = " + bizId + ",s1 = " + uuid);
                // Same normalization; reportStart drops the event when url, bizId or uuid is
                // empty.
                bizId = TextUtils.isEmpty(bizId) ? "" : bizId;
                RequestStatisticHelper.getInstance().reportStart(url, bizId, uuid);
            }

            @Override
            public void networkOnSuccess(String url, String uuid, int responseTimeMs, String bizId) {
                SdkLogger.debug(TAG, "networkOnSuccess s = " + url + ",bizId = " + bizId + ",s1 = " + uuid + ",i = " + responseTimeMs + ",bizId = " + bizId);
                bizId = TextUtils.isEmpty(bizId) ? "" : bizId;
                RequestStatisticHelper.getInstance().reportSuccess(url, bizId, uuid, responseTimeMs);
            }

            @Override
            public void networkOnTimeoutFail(String url, String errorMsg, String uuid, int responseTimeMs, String bizId) {
                SdkLogger.debug(TAG, "networkOnTimeoutFail s = " + url + ",bizId = " + bizId + ",s1 = " + errorMsg + ",s2 = " + uuid + ",i = " + responseTimeMs);
                bizId = TextUtils.isEmpty(bizId) ? "" : bizId;
                // errorMsg is not forwarded.
                RequestStatisticHelper.getInstance().reportTimeout(url, bizId, uuid, responseTimeMs);
            }
        };
        VolleySingleton.registerIntercepter(intercepter);
    }


    /**
     * Decided once per process: enabled when the user ratio is at or below the threshold, which is
     * 100 with debug logging and 20 otherwise. A ratio of 37 is disabled in release (37 > 20) and
     * enabled in debug, so about a fifth of installs report outside debug.
     */
    public boolean isStatisticEnabled() {
        if (statisticEnabled == null) {

            int mRatio = getUserRatio();
            int statisticRatio = SdkLogger.isDebugEnabled() ? 100 : 20;
            SdkLogger.debug(TAG, "statisticRatio,mRatio:" + mRatio + ",statisticRatio:" + statisticRatio);
            if (statisticRatio == 0) {
                statisticEnabled = false;
            } else {
                if (mRatio > statisticRatio) {
                    statisticEnabled = false;
                } else {
                    statisticEnabled = true;
                }
            }

            if (statisticEnabled) {
                SdkLogger.debug(TAG, "statisticFilter = TRUE");
            } else {
                SdkLogger.debug(TAG, "statisticFilter = FALSE");
            }
        }
        return statisticEnabled;
    }


    public void reportCodeFail(String host, String bizId, String errorCode, String errorMsg, String uuid, int responseTime) {
        // The status becomes "status_code_" plus the code, so a 404 is reported as errortype
        // "status_code_404".
        String elementStatus = "status_code_" + errorCode;
        reportFailure(host, bizId, elementStatus, errorMsg, uuid, responseTime);
    }

    public void reportFail(String host, String bizId, String errorMsg, String uuid, int responseTime) {
        // Failures without a status code share the fixed errortype "default".
        reportFailure(host, bizId, "default", errorMsg, uuid, responseTime);
    }

    public void reportTimeout(String host, String bizId, String uuid, int responseTime) {
        // The fixed message means timeouts always pass reportFailure's non-empty message check.
        reportFailure(host, bizId, "timeout", "request timeout", uuid, responseTime);
    }

    public void reportFailure(String url, String bizId, String elementStatus, String errorMsg, String uuid, int responseTime) {

        // Events missing url, bizId, status or message are dropped; uuid is not checked here,
        // unlike in reportStart and reportSuccess.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(elementStatus) && !TextUtils.isEmpty(errorMsg)) {
            recordRequest(url, bizId, elementStatus, errorMsg, uuid, "fail", responseTime);
        }
    }

    public void reportStart(String url, String bizId, String uuid) {

        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(uuid)) {
            // Status, message and time are placeholders; recordRequest ignores them for start
            // events.
            recordRequest(url, bizId, "", "", uuid, "start", 0);
        }
    }

    public void reportSuccess(String url, String bizId, String uuid, int responseTime) {

        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(uuid)) {
            recordRequest(url, bizId, "", "", uuid, "success", responseTime);
        }
    }


}
