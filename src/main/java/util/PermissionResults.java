package util;

import android.content.pm.PackageManager;

public abstract class PermissionResults {

    /**
     * A permission check's result as an int; anything that is not a number reads as denied.
     */
    public static int toCode(Object result) {
        if (result instanceof Number) {
            return ((Number) result).intValue();
        }
        return parseInt(result == null ? null : result.toString(), PackageManager.PERMISSION_DENIED);
    }

    /**
     * The text as an int, or def when it is empty or not a number.
     */
    public static int parseInt(String text, int def) {
        if (text == null) {
            return def;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
