/*
 * Keeps process-wide SDK settings in static fields that init fills from a Config, and exposes them
 * through static getters. A caller creates a ConfigBuilder, sets values, builds a Config and
 * passes it to init. Until then every field getter returns null or false. init also sets Log2's
 * debug flag, registers the Application with ActivityTracker and calls init on
 * RequestStatisticHelper. getCurrentActivity reads its answer from that tracker.
 */
package app.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.analytics.RequestStatisticHelper;
import util.Log2;
import app.security.ActivityTracker;

public abstract class Sdk {
    private static String appId;
    private static boolean debugEnabled;
    private static boolean initialized;
    private static Context appContext;
    private static AppInfo info;
    private static String channelId;
    private static String versionName;
    private static String buildType;
    private static String packageName;
    private static String region;
    private static String token;
    private static String pushKey;
    private static String uuid;
    private static String cdnHost;
    private static String apiHost;
    private static String logHost;

    /**
     * Delegates to the ActivityTracker singleton, which init registers with the Application.
     */
    public static Activity getCurrentActivity() {
        return ActivityTracker.getInstance().getTopActivity();
    }

    public static String getUuid() {
        return uuid;
    }

    public static String getLogHost() {
        return logHost;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static AppInfo getInfo() {
        return info;
    }

    public static String getCdnHost() {
        return cdnHost;
    }

    public static String getRegion() {
        return region;
    }

    public static String getToken() {
        return token;
    }

    public static String getApiHost() {
        return apiHost;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getBuildType() {
        return buildType;
    }

    public static String getPushKey() {
        return pushKey;
    }

    /**
     * Copies every Config value into the static fields, so later changes to the Config object have
     * no effect here. A null config throws NullPointerException.
     */
    public static void init(Config config) {
        appId = config.appId;
        debugEnabled = config.debugEnabled;
        appContext = config.appContext;
        info = config.info;
        channelId = config.channelId;
        versionName = config.versionName;
        buildType = config.buildType;
        packageName = config.packageName;
        region = config.region;
        token = config.token;
        pushKey = config.pushKey;
        cdnHost = config.cdnHost;
        logHost = config.logHost;
        apiHost = config.apiHost;
        uuid = config.uuid;
        // The flag and all values are stored before the context check below, so they remain set
        // even when init then throws.
        initialized = true;
        Log2.setDebug(debugEnabled);
        // A null context also fails this instanceof test and ends in the IllegalArgumentException.
        if (appContext instanceof Application) {
            ActivityTracker.getInstance().register((Application) appContext);
            RequestStatisticHelper.getInstance().init();
            return;
        }
        throw new IllegalArgumentException("Context is not Application!");
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Carrier read by init; its public fields can be reassigned after build and before init.
     */
    public static class Config {
        public String appId;
        public Context appContext;
        public boolean debugEnabled;
        public AppInfo info;
        public String channelId = null;
        public String versionName = null;
        public String buildType = null;
        public String packageName = null;
        public String region = null;
        public String token = null;
        public String pushKey = null;
        public String uuid = null;
        public String cdnHost = null;
        public String apiHost = null;
        public String logHost = null;

        private Config(ConfigBuilder builder) {
            this.appId = builder.appId;
            this.debugEnabled = builder.debugEnabled;
            this.appContext = builder.appContext;
            this.info = builder.info;
            this.channelId = builder.channelId;
            this.versionName = builder.versionName;
            this.buildType = builder.buildType;
            this.packageName = builder.packageName;
            this.region = builder.region;
            this.token = builder.token;
            this.pushKey = builder.pushKey;
            this.uuid = builder.uuid;
            this.cdnHost = builder.cdnHost;
            this.apiHost = builder.apiHost;
            this.logHost = builder.logHost;
        }
    }

    /**
     * Offers setters only for appId, debugEnabled, appContext and info. Its other fields are never
     * assigned here, so the matching Config fields come out null unless the caller assigns the
     * public fields of the built Config.
     */
    public static class ConfigBuilder {
        private String appId;
        private boolean debugEnabled;
        private Context appContext;
        private AppInfo info;
        private String channelId;
        private String versionName;
        private String buildType;
        private String packageName;
        private String region;
        private String token;
        private String pushKey;
        private String uuid;
        private String cdnHost;
        private String apiHost;
        private String logHost;

        public ConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public ConfigBuilder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public ConfigBuilder setAppContext(Context appContext) {
            this.appContext = appContext;
            return this;
        }

        public ConfigBuilder setInfo(AppInfo info) {
            this.info = info;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
