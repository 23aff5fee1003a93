// Stand-in for the AppLovin SDK: one instance per process with its settings and the application context.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final Context applicationContext;

    private AppLovinSdk(Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
