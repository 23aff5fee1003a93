/*
 * Keeps one monitor per context in a static map. start hooks it into the context's component
 * callbacks. Only the UI-hidden trim level does any work: it flushes StatisticsAgent's queued
 * events and, when a user-info agent exists, that agent's sender's reports.
 */
package app.analytics;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches one application context: when its UI is hidden (the app goes to the background), the
 * queued events and user info are sent.
 */
public class ContextMonitor implements ComponentCallbacks2 {
    /**
     * Entries are never removed, so each context's monitor lives as long as the process. The
     * class-level lock of getInstance guards the map.
     */
    private static final Map<Context, ContextMonitor> monitors = new HashMap<>();
    private final Context context;
    private boolean started;

    private ContextMonitor(Context context) {
        this.context = context;
    }

    public static synchronized ContextMonitor getInstance(Context context) {
        ContextMonitor monitor = monitors.get(context);
        if (monitor == null) {
            monitor = new ContextMonitor(context);
            monitors.put(context, monitor);
        }
        return monitor;
    }

    public synchronized void start() {
        // The flag makes repeated start calls register the callbacks only once.
        if (!started) {
            context.registerComponentCallbacks(this);
            started = true;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Every other trim level, including memory pressure while the UI is visible, is ignored.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            StatisticsAgent.getInstance().flush();
            UserInfoBase userInfo = UserInfoAgent.getInstance().agent;
            if (userInfo != null) {
                userInfo.sender.flush();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
