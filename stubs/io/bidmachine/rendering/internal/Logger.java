// Stand-in for BidMachine's rendering Logger: writes failures to the Android log.
package io.bidmachine.rendering.internal;

import android.util.Log;

public final class Logger {

    private static final String TAG = "BidMachineRendering";

    private Logger() {
    }

    public static void log(Throwable throwable) {
        Log.w(TAG, String.valueOf(throwable), throwable);
    }
}
