package k2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Watchdog for the main thread: a daemon thread posts a tick to the main looper and, when the
 * tick has not run after TIMEOUT_MS, hands the main thread to the registered callback, once per
 * stall.
 */
public class AnrMonitor {
    private static final long TIMEOUT_MS = 5000;
    private static volatile AnrMonitor instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile AnrCallback callback;
    private volatile int answered;
    private Thread watchdog;

    public static AnrMonitor getInstance() {
        if (instance == null) {
            synchronized (AnrMonitor.class) {
                if (instance == null) {
                    instance = new AnrMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the watchdog on the first call; a later call only replaces the callback.
     */
    public synchronized void register(Context context, AnrCallback callback) {
        this.callback = callback;
        if (watchdog == null) {
            watchdog = new Thread(this::watch, "anr-monitor");
            watchdog.setDaemon(true);
            watchdog.start();
        }
    }

    private void watch() {
        int posted = 0;
        boolean reported = false;
        while (true) {
            if (answered == posted) {
                posted++;
                reported = false;
                mainHandler.post(() -> answered++);
            }
            try {
                Thread.sleep(TIMEOUT_MS);
            } catch (InterruptedException e) {
                return;
            }
            if (answered != posted && !reported) {
                reported = true;
                callback.onAnr(Looper.getMainLooper().getThread(), TIMEOUT_MS);
            }
        }
    }
}
