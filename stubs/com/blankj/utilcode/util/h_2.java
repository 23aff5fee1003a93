// Stand-in for AndroidUtilCode's logger, under the minified names the code calls: j() error, r() info.
package com.blankj.utilcode.util;

import android.util.Log;

public class h_2 {
    private static final String TAG = "UtilCode";

    public static void j(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void r(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
