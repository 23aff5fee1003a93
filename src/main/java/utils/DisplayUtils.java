package utils;

import android.content.Context;

/**
 * Display measures for views built in code (the screen width is util.SystemUtils.getScreenWidth).
 */
public class DisplayUtils {

    /** dp to whole pixels, rounded to nearest, at the screen's density. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
