package utils;

import android.content.Context;

/**
 * Display measures for views built in code.
 */
public class DisplayUtils {

    /** dp to whole pixels, rounded to nearest, at the screen's density. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen width in pixels, as UnityCallAndroid.GetWidth and SystemInformation read it. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
