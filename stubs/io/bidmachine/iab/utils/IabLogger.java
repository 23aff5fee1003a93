// Stand-in for BidMachine's IAB logger: writes to the Android log.
package io.bidmachine.iab.utils;

import android.util.Log;

public final class IabLogger {

    private IabLogger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
