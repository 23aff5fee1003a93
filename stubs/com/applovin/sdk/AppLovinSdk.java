// Stand-in for the AppLovin SDK entry point: one instance per process, holding the application context.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk instance;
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

    public Context getApplicationContext() {
        return applicationContext;
    }
}
