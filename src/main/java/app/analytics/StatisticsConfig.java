/*
 * Holds per-app-key statistics settings: report URL, time zone, launch mode and network rules.
 * getInstance keeps one object per application context and app key in a static two-level map.
 * Construction starts loading that key's preference file in the background.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.SSLSocketFactory;

public class StatisticsConfig {

    public static final PreferenceLoader preferenceStore = new PreferenceLoader();

    public static final Map instances = new HashMap<>();

    public static StatisticsConfig getInstance(Context context, String appKey, String reportUrl) {

        // Normalizing to the application context lets activity and service contexts share the same
        // map entry.
        context = context.getApplicationContext();
        synchronized (instances) {
            Map perApiKeyInstances = (Map) instances.get(context);

            if (perApiKeyInstances == null) {
                perApiKeyInstances = new HashMap();
                instances.put(context, perApiKeyInstances);
            }

            StatisticsConfig instance = (StatisticsConfig) perApiKeyInstances.get(appKey);

            // reportUrl only matters when the entry is first created; later calls with a different
            // URL get the existing object unchanged.
            if (instance == null) {
                instance = new StatisticsConfig(context, appKey, reportUrl);
                perApiKeyInstances.put(appKey, instance);
            }

            return instance;
        }
    }

    public final String appKey;
    public TimeZone timeZone;
    public final String reportUrl;
    public final Context context;

    public StatisticsConfig(Context context, String appKey, String reportUrl) {
        this.context = context.getApplicationContext();
        preferenceStore.loadPreferencesAsync(this.context, "com.wedobest.ndstatistics.userinfoconfig_" + appKey);
        ContextConfig.getInstance(this.context);
        this.appKey = appKey;
        // A null or empty URL falls back to the built-in endpoint.
        if (TextUtils.isEmpty(reportUrl)) {
            reportUrl = "https://event.stats.example/UserStatServ/reportV2";
        }
        this.reportUrl = reportUrl;
    }

    public volatile LaunchMode launchMode = LaunchMode.NORMAL;

    public LaunchMode getLaunchMode() {
        return launchMode;
    }

    /**
     * Maps the type name to a single bit and tests it against mask 0x1e (2|4|8|16). "4G" gives 4 &
     * 0x1e = 4, which is allowed; "2G" gives 1 & 0x1e = 0, which is not.
     */
    public synchronized boolean isNetworkTypeAllowed(String networkType) {
        int networkTypeCode;
        if ("NULL".equals(networkType)) {
            networkTypeCode = 255;
        } else if ("WIFI".equals(networkType)) {
            networkTypeCode = 8;
        } else if ("2G".equals(networkType)) {
            networkTypeCode = 1;
        } else if ("3G".equals(networkType)) {
            networkTypeCode = 2;
        } else if ("4G".equals(networkType)) {
            networkTypeCode = 4;
        } else if ("5G".equals(networkType)) {
            networkTypeCode = 16;
        } else {
            networkTypeCode = 255;
        }
        // Every type except 2G matches the 3G/4G/WIFI/5G mask
        return (networkTypeCode & 0x1e) != 0;
    }

    public enum LaunchMode {
        NORMAL, DEBUG, DEBUG_ONLY
    }

    public synchronized SSLSocketFactory getSocketFactory() {
        return null;
    }
}
