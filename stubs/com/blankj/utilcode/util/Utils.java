// Stand-in for AndroidUtilCode's Utils (served only as an AAR): getApp() is the application.
package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.app.Application;

public class Utils {
    public static Application getApp() {
        return ActivityThread.currentApplication();
    }
}
