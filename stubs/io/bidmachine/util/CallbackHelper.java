// Stand-in for BidMachine's CallbackHelper: tells an optional listener.
package io.bidmachine.util;

public final class CallbackHelper {

    private CallbackHelper() {
    }

    public static void notifyError(ResultError error, ResultListener listener) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
