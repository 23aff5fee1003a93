/*
 * Public entry point for the online configuration. init wires the shared OnlineConfigClient to a
 * Volley queue, the app context and a result listener, and restores the saved request hash;
 * startRefresh then begins fetching. Reads go through getConfigValue, which falls back to the
 * saved copy in preferences when nothing is loaded yet, and through getServerTime, which advances
 * the last server time by the device time elapsed since. init must run before startRefresh, so
 * that the client's context and queue are set.
 */
package online.torranor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import app.config.Sdk;

import com.android.volley.RequestQueue;
import com.android.volley.VolleySingleton;
import com.common.SharedPreferencesUtil;
import com.sdk.com.ComAppEnv;

public class OnlineConfigManager {
    private static volatile OnlineConfigManager instance;
    private static final Object lock = new Object();
    /**
     * Guards init, so later calls keep the first callback and queue.
     */
    private static boolean initialized;

    public static class ConfigCallback {
        private ConfigListener listener;

        public ConfigCallback setListener(ConfigListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfigListener getListener() {
            return listener;
        }
    }

    public static void init(ConfigCallback cb) {
        if (!initialized) {
            ComAppEnv.getAppEnv();
            Context context = Sdk.getAppContext();
            RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
            OnlineConfigClient.callback = cb;
            OnlineConfigClient.getInstance().requestQueue = requestQueue;
            OnlineConfigClient.getInstance().context = context;
            // 读取本地缓存的请求hash
            OnlineConfigClient client = OnlineConfigClient.getInstance();
            client.debugLog("getCachedRequestHash begin...");
            SharedPreferences sharedPreferences = OnlineConfigClient.getPreferences(Sdk.getAppContext());
            // Restoring the hash lets the very first request send cache_code, so the server can
            // reply with resultCache set to "same".
            String code = sharedPreferences.getString("REQUEST_HASH_KEY", "");
            if (!TextUtils.isEmpty(code)) {
                client.debugLog("getCachedRequestHash " + code);
                client.cacheCode = code;
            }
            initialized = true;
        }
    }

    public static OnlineConfigManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OnlineConfigManager();
                }
            }
        }
        return instance;
    }

    private OnlineConfigManager() {
    }

    /**
     * The first run starts immediately; failures retry every five seconds, and a success moves the
     * refresh to the thirty-minute cycle.
     */
    public OnlineConfigManager startRefresh() {
        OnlineConfigClient.getInstance().scheduleRefresh(OnlineConfigClient.getInstance().context,
                                                         OnlineConfigClient.getInstance().requestQueue,
                                                         0,
                                                         5000);
        return instance;
    }

    /**
     * Returns "" for a missing key or on any failure, for example when the client cannot be
     * created.
     */
    public static String getConfigValue(String key) {
        try {
            // Until a fetch completes, the last saved configuration is loaded from preferences; if
            // none is saved, saveParams still creates an empty map, so later calls skip this step.
            if (OnlineConfigClient.getInstance().onlineParams == null) {
                SharedPreferences sharedPreferences = OnlineConfigClient.getPreferences(Sdk.getAppContext());
                String jsonData = sharedPreferences.getString("onlineJson2", "");
                OnlineConfigClient.getInstance().saveParams(jsonData);
            }
            return OnlineConfigClient.getInstance().onlineParams.containsKey(key)
                    ? (String) OnlineConfigClient.getInstance().onlineParams.get(key) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Example: a stored time of 1,000,000 with a base of 500 and an elapsedRealtime of 2,500
     * returns 1,002,000. Returns 0 when no server time is known.
     */
    public static long getServerTime() {
        OnlineConfigClient client = OnlineConfigClient.getInstance();
        long serverTime = client.getServerTime();
        if (serverTime != 0) {
            long now = SystemClock.elapsedRealtime();
            if (client.serverTimeBase == null) {
                client.serverTimeBase = SharedPreferencesUtil.getInstance()
                                                             .getLong(Sdk.getAppContext(), "DBT_DynamicServerTimeKey", 0L);
            }
            long serverTimeBase = client.serverTimeBase;
            // A base later than now means elapsedRealtime has restarted, as after a reboot, so the
            // pair is cleared in memory and in preferences and 0 is returned until a new response
            // arrives.
            if (serverTimeBase != 0 && serverTimeBase <= now) {
                return serverTime + (now - serverTimeBase);
            } else {
                client.serverTime = client.serverTimeBase = 0L;
                SharedPreferencesUtil.getInstance()
                                     .setLong(Sdk.getAppContext(), "DBT_ServerTimeKey", 0L);
                SharedPreferencesUtil.getInstance()
                                     .setLong(Sdk.getAppContext(), "DBT_DynamicServerTimeKey", 0L);
            }
        }
        return 0;
    }
}
