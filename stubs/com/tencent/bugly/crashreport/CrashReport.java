// Stand-in for Bugly crash reporting: initCrashReport installs an uncaught-exception handler that hands the
// crash to the strategy's callback (as Bugly does), logs the report it would upload, then passes the crash on.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class CrashReport {
    public static final int CRASHTYPE_JAVA_CRASH = 0;

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * The context and isDebug are unused here, whereas Bugly uses isDebug to turn on its debug
     * logging.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Only Java exceptions reach this handler; Bugly also reports native crashes.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            StringWriter stack = new StringWriter();
            e.printStackTrace(new PrintWriter(stack));
            CrashHandleCallback cb = strategy != null ? strategy.callback : null;
            if (cb != null) {
                String type = e.getClass().getName();
                Map<String, String> extra = cb.onCrashHandleStart(CRASHTYPE_JAVA_CRASH, type, e.getMessage(), stack.toString());
                byte[] data = cb.onCrashHandleStart2GetExtraDatas(CRASHTYPE_JAVA_CRASH, type, e.getMessage(), stack.toString());
                Log.e("CrashReport", "report for " + appId + ": " + type + " " + extra + " +" + (data == null ? 0 : data.length) + " bytes");
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            } else {
                System.err.print("Exception in thread \"" + thread.getName() + "\" " + stack);
            }
        });
    }
}
