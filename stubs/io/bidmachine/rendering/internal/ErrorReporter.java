// Stand-in for BidMachine's ErrorReporter: reports a task's failure, naming the task, to the Android log.
package io.bidmachine.rendering.internal;

import android.util.Log;

public final class ErrorReporter {

    public static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void report(Object source, Throwable throwable) {
        Log.e(TAG, source.getClass().getSimpleName() + ": " + throwable, throwable);
    }
}
