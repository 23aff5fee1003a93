/*
 * Collects device facts and one keyboard helper as static calls. The device id comes from
 * DeviceInfo using the application context that Sdk holds. The OS version comes from Build, root
 * status from DeviceUtils, and width from the given context's display metrics in pixels.
 */
package util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.DeviceUtils;

import app.config.Sdk;
import app.device2.DeviceInfo;

/**
 * Device facts for the feedback form, read where the rest of the app reads them.
 */
public abstract class SystemUtils {

    public static String getDeviceId() {
        return DeviceInfo.getDeviceUuid(Sdk.getAppContext());
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isRooted() {
        return DeviceUtils.isDeviceRooted();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The input method service can be missing, so a null manager skips the hide; flag 0 asks
        // for no special hide behaviour.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
