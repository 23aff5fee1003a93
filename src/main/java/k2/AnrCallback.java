package k2;

import android.content.Context;
import android.util.Log;

/**
 * Logs a main thread that stopped answering, with the stack it is stuck in.
 */
public class AnrCallback {
    private static final String TAG = "AnrMonitor";
    private final Context context;

    public AnrCallback(Context context) {
        this.context = context;
    }

    public void onAnr(Thread mainThread, long blockedMs) {
        Throwable stack = new Throwable("main thread stack");
        stack.setStackTrace(mainThread.getStackTrace());
        Log.e(TAG, "main thread not answering for " + blockedMs + " ms", stack);
    }
}
