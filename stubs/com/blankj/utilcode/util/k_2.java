// Stand-in for AndroidUtilCode's application holder, under the minified name the code calls: a() is the app.
package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.app.Application;

public class k_2 {
    public static Application a() {
        return ActivityThread.currentApplication();
    }
}
