/*
 * Builds a per-app configuration from the manifest's application meta-data, replacing any missing
 * or non-positive number with a fixed default. getInstance keeps one instance per application
 * context in a shared static map. The instance also stores per-key timestamps in private
 * SharedPreferences, opened on first use. isTimeLimitReached and recordTimeLimit read and write
 * those timestamps, and the read side checks them against the retention window.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class ContextConfig {
    /**
     * Null until saveTimeLimit or isTimeLimitReached first opens the preferences file; after that,
     * both reuse it.
     */
    public SharedPreferences prefs;
    public final int retentionDays;

    public final int minDatabaseLimit;
    public final boolean quitSafely;
    public final int quitSafelyTimeout;
    /**
     * Raw map from application context to its config; getInstance locks on this map itself before
     * reading or writing it.
     */
    public final static Map instances = new HashMap();

    public ContextConfig(Context context) {
        Context appContext = context.getApplicationContext();
        String pkgName = appContext.getPackageName();
        ApplicationInfo appInfo;
        Bundle metaData = null;
        try {
            appInfo = appContext
                .getPackageManager()
                .getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            metaData = appInfo.metaData;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //defensive programming, just in case metadata is null
        if(metaData == null) metaData = new Bundle();

        String mainProcessName = metaData.getString("com.dbt.common.NDStatistics.MainProcessName");

        int days =  metaData.getInt("com.dbt.common.NDStatistics.RetentionDays", 15);
        // A value of zero or below falls back to 15, so a manifest value of 0 or -3 gives 15 days.
        retentionDays = days > 0 ? days : 15;

        quitSafely = metaData.getBoolean("com.dbt.common.NDStatistics.EnableQuitSafely", false);

        int timeout = metaData.getInt("com.dbt.common.NDStatistics.QuitSafelyTimeout", 2000);
        quitSafelyTimeout = timeout > 0 ? timeout: 2000;

        int limit = metaData.getInt("com.dbt.common.NDStatistics.MinimumDatabaseLimit", 32);
        minDatabaseLimit = limit > 0 ? limit : 32;

        if(metaData.containsKey("com.dbt.common.NDStatistics.EnableTrackLogging")) {
            boolean enableExperimentLogging = metaData.getBoolean("com.dbt.common.NDStatistics.EnableTrackLogging", false);
        }
    }

    /**
     * Keyed by the application context, so calls from different components share one instance and
     * the map keeps no activity referenced.
     */
    public static ContextConfig getInstance(Context context) {
        ContextConfig item = null;
        context = context.getApplicationContext();
        // The lookup and insert happen under one lock, so two threads asking at once cannot create
        // two configs for the same context.
        synchronized (instances) {
            item = (ContextConfig)instances.get(context);
            if (item == null) {
                item = new ContextConfig(context);
                instances.put(context,item);
            }
        }
        return item;
    }

    public long getRetentionMillis() {
        // The cast makes the multiply happen in long. 15 days gives 1,296,000,000 ms, and in int
        // any value of 25 days or more would wrap.
        return (long) retentionDays * 86400000L;
    }

    public final void saveTimeLimit(String key, long systemTime, Context context){
        if (prefs == null) {
            prefs = context.getSharedPreferences("NSStatistics_NDContextConfig", Context.MODE_PRIVATE);
        }
        // Each caller key gets its own preference entry under a shared prefix; apply() writes to
        // disk in the background.
        prefs.edit().putLong("Swipe_Time_Limit_KEY" + key, systemTime).apply();
    }

    public boolean isTimeLimitReached(Context context, String key) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("NSStatistics_NDContextConfig", Context.MODE_PRIVATE);
        }
        // 0 means no timestamp has been stored for this key yet.
        long stored =  prefs.getLong("Swipe_Time_Limit_KEY" + key, 0);
        long now = System.currentTimeMillis();

        // A missing timestamp, or one in the future because the clock moved back, is reset to now.
        // The limit then counts as not reached.
        if (stored == 0 || stored > now) {
            saveTimeLimit(key, now, context);
            return false;
        }

        // Reached once the stored time is older than the retention window. With 15 days and a
        // timestamp stored 16 days ago, now minus 15 days is still after it, so this returns true.
        return (now - getRetentionMillis()) > stored;
    }

    public int getMinDatabaseBytes() {
        // Converts megabytes to bytes, so the default 32 gives 33,554,432.
        return minDatabaseLimit * 1048576;
    }

    public void recordTimeLimit(Context context, String key) {
        long now = System.currentTimeMillis();
        // Unlike isTimeLimitReached, this overwrites the timestamp unconditionally, which restarts
        // the window for the key.
        saveTimeLimit(key, now, context);
    }

    public boolean isQuitSafelyEnabled() {
        return quitSafely;
    }
}
