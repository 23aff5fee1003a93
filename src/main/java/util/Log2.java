package util;

import android.util.Log;

/**
 * The app's log facade. Messages are printed only while debug logging is on (set by Sdk.init) or
 * logging has been enabled by the analytics SDK; otherwise they are dropped.
 */
public abstract class Log2 {

    private static volatile boolean debug;
    private static volatile boolean enabled;

    public static void setDebug(boolean flag) {
        debug = flag;
    }

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    private static boolean on() {
        return debug || enabled;
    }

    public static void debug(String tag, String msg) {
        if (on()) {
            Log.d(tag, msg);
        }
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (on()) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (on()) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (on()) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
