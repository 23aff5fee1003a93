// Stand-in for SafeDK's (AppLovin Ad Review) bytecode hook run before Application.onCreate: logs the start.
package com.safedk.android.internal;

import android.app.Application;

import com.safedk.android.utils.Logger;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
        Logger.d("SafeDK: before " + application.getClass().getName() + ".onCreate");
    }
}
