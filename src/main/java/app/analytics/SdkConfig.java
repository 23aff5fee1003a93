/*
 * Holds the settings for one app key within one application: report URL, launch mode, enable and
 * logging flags, time zone and SSL factory, with network-type filtering on top. getInstance caches
 * instances by application context and then by app key, so each such pair shares one config. The
 * constructor opens a preferences future named after the app key and builds the event cache and
 * batch queue on it. AnalyticsSdk reads launchMode and the time zone from this class when it
 * builds and routes each event.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Future;

import javax.net.ssl.SSLSocketFactory;

import store.ConfigQueue;
import store.EventCache;

public class SdkConfig
{

    public static final PreferenceLoader futureFactory = new PreferenceLoader();
    public static final Map instances = new HashMap();
    public final String appKey;
    public final ConfigQueue batchQueue;
    public final Context context;
    public final EventCache eventCache;
    public final String reportUrl;
    /**
     * Volatile, so a mode or enable change on one thread is seen by threads that track events.
     */
    public volatile LaunchMode launchMode;
    public volatile boolean enabled;
    public boolean loggingEnabled;
    public boolean dataReportingEnabled;
    public TimeZone timeZone;
    public SSLSocketFactory sslSocketFactory;

    public SdkConfig(Context context, String appKey, String reportUrl)
    {
        launchMode = LaunchMode.NORMAL;
        enabled = true;
        loggingEnabled = false;
        dataReportingEnabled = true;
        // The application context is stored instead of the caller's context, so a short-lived
        // context passed in is not retained.
        this.context = context.getApplicationContext();
        Future future = futureFactory.loadPreferencesAsync(this.context, (new StringBuilder("com.wedobest.ndstatistics.config_")).append(appKey).toString());
        ContextConfig.getInstance(this.context);
        this.appKey = appKey;
        String url;
        // A null or empty report URL falls back to the built-in default endpoint.
        if(TextUtils.isEmpty(reportUrl))
        {
            url = "https://events.stats.example/EventStatServ/report.do";
        } else
        {
            url = reportUrl;
        }
        this.reportUrl = url;
        eventCache = new EventCache(future, 60000);
        batchQueue = new ConfigQueue(future, 20);
    }

    /**
     * Uses a fixed app key and the default URL; an IllegalArgumentException raised while getting
     * the instance yields null instead of propagating.
     */
    public static SdkConfig getDefaultInstance(Context context)
    {
        try
        {
            return getInstance(context, "000000", "https://events.stats.example/EventStatServ/report.do");
        }
        catch(IllegalArgumentException illegalArgumentException)
        {
            return null;
        }
    }

    /**
     * reportUrl only matters when the instance is first created. A later call with the same
     * context and key but another URL gets back the cached config with the first URL. The map lock
     * makes creation happen once per pair.
     */
    public static SdkConfig getInstance(Context context, String appKey, String reportUrl)
    {
        Context applicationContext = context.getApplicationContext();
        SdkConfig sdkConfig;
        synchronized(instances)
        {
            Map configsByKey = (Map)instances.get(applicationContext);
            if(configsByKey == null)
            {
                configsByKey = new HashMap();
                instances.put(applicationContext, configsByKey);
            }
            sdkConfig = (SdkConfig)configsByKey.get(appKey);
            if(sdkConfig == null)
            {
                sdkConfig = new SdkConfig(applicationContext, appKey, reportUrl);
                configsByKey.put(appKey, sdkConfig);
            }
        }
        return sdkConfig;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Each known type maps to one bit: 2G→1, 3G→2, 4G→4, WIFI→8, 5G→16. "NULL" and any unknown
     * string map to 255, so they pass; for example "2G" gives 1 & 0x1e = 0, so it returns false.
     */
    public synchronized boolean isNetworkAllowed(String networkType)
    {
        boolean flag = true;
        int i;
        if("NULL".equals(networkType))
        {
            i = 255;
        } else
        if("WIFI".equals(networkType))
        {
            i = 8;
        } else
        if("2G".equals(networkType))
        {
            i = 1;
        } else
        if("3G".equals(networkType))
        {
            i = 2;
        } else
        if("4G".equals(networkType))
        {
            i = 4;
        } else
        if("5G".equals(networkType))
        {
            i = 16;
        } else
        {
            i = 255;
        }
        // The mask allows 3G, 4G, WIFI and 5G but not 2G
        if((i & 0x1e) == 0)
        {
            flag = false;
        }
        return flag;
    }

    public String getReportUrl()
    {
        return reportUrl;
    }

    public boolean isDataReportingEnabled()
    {
        return dataReportingEnabled;
    }

    public boolean isDebugOnly()
    {
        return LaunchMode.DEBUG_ONLY.equals(launchMode);
    }

    public boolean isNormal()
    {
        return LaunchMode.NORMAL.equals(launchMode);
    }

    /**
     * Setting the zone to null brings back the fallback to the current default zone.
     */
    public synchronized TimeZone getTimeZone()
    {
        TimeZone timezone;
        if(timeZone != null)
        {
            timezone = timeZone;
        } else
        {
            timezone = TimeZone.getDefault();
        }
        return timezone;
    }

    public LaunchMode getLaunchMode()
    {
        return launchMode;
    }

    public synchronized SSLSocketFactory getSslSocketFactory()
    {
        return sslSocketFactory;
    }

    public boolean isLoggingEnabled()
    {
        return loggingEnabled;
    }

    public synchronized void setTimeZone(TimeZone timezone)
    {
        timeZone = timezone;
    }

    public void setLoggingEnabled(boolean flag)
    {
        loggingEnabled = flag;
    }

    public void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public void setLaunchMode(LaunchMode mode)
    {
        launchMode = mode;
    }

    /**
     * AnalyticsSdk sends events directly only in NORMAL; DEBUG and DEBUG_ONLY both queue them as
     * debug messages and turn logging on.
     */
    public enum LaunchMode
    {
        NORMAL,
        DEBUG,
        DEBUG_ONLY
    }

}
