/*
 * Reports live in per-key lists and failure counts in a per-key map. Both are touched only on the
 * worker thread, because send and flush post their work there rather than changing the maps
 * themselves. deliver takes each key's reports oldest first, one request each, and stops at the
 * first failure, so later reports wait behind a failing one.
 */
package app.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.ConfigStore;
import util.Log2;

/**
 * The user-info sender of one UserInfoBase: each report is queued under its app key and sent on
 * the worker thread to the key's report url through the config store. A failed report is tried
 * again getIntervalMillis later, getRetryCount times at most, then dropped; upload() is told of
 * each report the server took.
 * <p>
 * Worker messages (obj = app key): 0 the timed retry, 2 a send at once.
 */
public abstract class UserInfoSender {
    private static final String TAG = "NDStatistic.UserInfoSender";

    public final Context context;
    public final Worker worker;
    public final Uploader uploader = new Uploader();
    /**
     * Read and written only on the worker thread, so a plain HashMap needs no lock.
     */
    private final Map<String, List<JSONObject>> reports = new HashMap<>();
    /**
     * Consecutive failed tries of a key's head report; any success or drop clears it, so the next
     * report starts counting from 1.
     */
    private final Map<String, Integer> failures = new HashMap<>();

    public UserInfoSender(Context context) {
        this.context = context.getApplicationContext();
        HandlerThread thread = new HandlerThread("NDUserInfo.sender");
        thread.start();
        worker = new Worker(thread);
    }

    /** Told that a report reached the server. */
    public abstract void upload();

    public abstract boolean isAutoUpload();

    public abstract int getRetryCount();

    public abstract ConfigStore getConfigStore();

    public abstract int getIntervalMillis();

    public boolean canUpload() {
        return isAutoUpload();
    }

    /** Sends every key's queued reports. */
    public void flush() {
        worker.handler.post(new Runnable() {
            @Override
            public void run() {
                // Walks a copy of the keys, so the loop never iterates the live key set while
                // deliver works on the maps.
                for (String appKey : new ArrayList<>(reports.keySet())) {
                    deliver(appKey);
                }
            }
        });
    }

    /** Queues the report and sends it. */
    public void send(final JSONObject data, final String appKey) {
        worker.handler.post(new Runnable() {
            @Override
            public void run() {
                reportsOf(appKey).add(data);
            }
        });
        // Sent after the add above to the same looper, so when message 2 runs, the report is
        // already in the list.
        uploader.upload(appKey);
    }

    public class Uploader {
        public void upload(String appKey) {
            worker.handler.sendMessage(Message.obtain(worker.handler, 2, appKey));
        }
    }

    public class Worker {
        public final Handler handler;

        Worker(HandlerThread thread) {
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0 || msg.what == 2) {
                        deliver((String) msg.obj);
                    }
                }
            };
        }
    }

    private List<JSONObject> reportsOf(String appKey) {
        List<JSONObject> list = reports.get(appKey);
        if (list == null) {
            list = new ArrayList<>();
            reports.put(appKey, list);
        }
        return list;
    }

    private void deliver(String appKey) {
        // Cancels any pending timed retry for this key, so an immediate send and a retry don't
        // both run; a failed pass below schedules a new one.
        worker.handler.removeMessages(0, appKey);
        List<JSONObject> pending = reportsOf(appKey);
        StatisticsConfig config = StatisticsConfig.getInstance(context, appKey, null);
        while (!pending.isEmpty()) {
            String network = SystemInformation.getInstance(context).refreshNetworkType();
            try {
                // A network that is not allowed counts as a failed try and uses up the same retry
                // budget as a server error.
                if (!config.isNetworkTypeAllowed(network)) {
                    throw new ConfigStore.ConfigException("network " + network + " not allowed");
                }
                getConfigStore().request(config.reportUrl, pending.get(0).toString(), false, config.getSocketFactory());
                pending.remove(0);
                failures.remove(appKey);
                upload();
            } catch (Exception e) {
                // With getRetryCount 3, failures 1 to 3 each schedule a retry. The fourth gives
                // failed 4, which is more than 3, so the head report is dropped and the loop goes
                // on with the next one.
                int failed = failures.containsKey(appKey) ? failures.get(appKey) + 1 : 1;
                if (failed > getRetryCount()) {
                    Log2.warn(TAG, "User info dropped after " + failed + " tries: " + e);
                    pending.remove(0);
                    failures.remove(appKey);
                    continue;
                }
                failures.put(appKey, failed);
                Log2.warn(TAG, "User info not sent (" + e + "), try " + failed + " again later");
                // Message 0 fires after getIntervalMillis; a send-at-once message handled before
                // then removes it at the top of deliver.
                worker.handler.sendMessageDelayed(Message.obtain(worker.handler, 0, appKey), getIntervalMillis());
                return;
            }
        }
    }
}
