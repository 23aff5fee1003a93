// Stand-in for AndroidUtilCode's LogUtils (served only as an AAR): e() error, i() info.
package com.blankj.utilcode.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "UtilCode";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
