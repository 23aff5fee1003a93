package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.ConfigStore;
import util.Log2;

/**
 * The event sender of one AnalyticsSdk: keeps each app key's events in a queue and sends them,
 * at most getMaxValue at a time, to the key's report url through the config store. A key's
 * queue is sent at once by sendNow and flush, when it holds a full batch, and getMinValue ms
 * after an event was queued or a send failed (failed events stay queued). All of it runs on one
 * worker thread, since the store blocks until the server answers.
 * <p>
 * Messages (obj = app key): senderHandler 4 queues the event in the "dataString" extra, 5 sends
 * that event alone to the debug path; flushHandler 0 is the timed send, 2 a send at once.
 */
public abstract class EventSender {
    private static final String TAG = "NDStatistic.EventSender";
    public static final String DATA_KEY = "dataString";

    public final Context context;
    public final SenderHandler senderHandler;
    public final FlushHandler flushHandler;
    private final Map<String, List<String>> queues = new HashMap<>();

    public EventSender(Context context) {
        this.context = context.getApplicationContext();
        HandlerThread thread = new HandlerThread("NDStatistics.sender");
        thread.start();
        senderHandler = new SenderHandler(thread.getLooper());
        flushHandler = new FlushHandler(thread.getLooper());
    }

    public abstract ConfigStore getConfigStore();

    /** Events in one report. */
    public abstract int getMaxValue(String appKey);

    /** Ms between timed sends. */
    public abstract int getMinValue(String appKey);

    /** Queues the event and sends the key's queue at once. */
    public void sendNow(JSONObject payload, String appKey) {
        Message message = Message.obtain(senderHandler.handler, 4, appKey);
        Bundle bundle = new Bundle();
        bundle.putString(DATA_KEY, payload.toString());
        message.setData(bundle);
        senderHandler.handler.sendMessage(message);
        senderHandler.flush(appKey);
    }

    public class SenderHandler {
        public final Handler handler;

        SenderHandler(Looper looper) {
            handler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    String appKey = (String) msg.obj;
                    String data = msg.getData().getString(DATA_KEY);
                    if (data == null) {
                        return;
                    }
                    if (msg.what == 4) {
                        List<String> queue = queueOf(appKey);
                        queue.add(data);
                        if (queue.size() >= getMaxValue(appKey)) {
                            flush(appKey);
                        } else {
                            scheduleSend(appKey);
                        }
                    } else if (msg.what == 5) {
                        List<String> one = new ArrayList<>();
                        one.add(data);
                        send(appKey, one, true);
                    }
                }
            };
        }

        /** Sends the key's queue as soon as the events posted before this call are queued. */
        public void flush(String appKey) {
            flushHandler.handler.sendMessage(Message.obtain(flushHandler.handler, 2, appKey));
        }
    }

    public class FlushHandler {
        public final EventSender outer = EventSender.this;
        public final Handler handler;

        FlushHandler(Looper looper) {
            handler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0 || msg.what == 2) {
                        sendQueue((String) msg.obj);
                    }
                }
            };
        }
    }

    private List<String> queueOf(String appKey) {
        List<String> queue = queues.get(appKey);
        if (queue == null) {
            queue = new ArrayList<>();
            queues.put(appKey, queue);
        }
        return queue;
    }

    private void scheduleSend(String appKey) {
        Handler handler = flushHandler.handler;
        if (!handler.hasMessages(0, appKey)) {
            handler.sendMessageDelayed(Message.obtain(handler, 0, appKey), getMinValue(appKey));
        }
    }

    private void sendQueue(String appKey) {
        flushHandler.handler.removeMessages(0, appKey);
        List<String> queue = queueOf(appKey);
        if (queue.isEmpty()) {
            return;
        }
        SdkConfig config = SdkConfig.getInstance(context, appKey, null);
        String network = SystemInformation.getInstance(context).refreshNetworkType();
        if (!config.isEnabled() || !config.isDataReportingEnabled() || !config.isNetworkAllowed(network)) {
            Log2.debug(TAG, "Reporting is off or the network (" + network + ") is not allowed; events wait");
            scheduleSend(appKey);
            return;
        }
        List<String> batch = queue.subList(0, Math.min(queue.size(), Math.max(1, getMaxValue(appKey))));
        if (send(appKey, batch, false)) {
            batch.clear();
            if (!queue.isEmpty()) {
                senderHandler.flush(appKey);
            }
        } else {
            scheduleSend(appKey);
        }
    }

    /** One report: the common properties and the events; true when the server took it. */
    private boolean send(String appKey, List<String> events, boolean debug) {
        SdkConfig config = SdkConfig.getInstance(context, appKey, null);
        try {
            JSONArray data = new JSONArray();
            for (String event : events) {
                data.put(new JSONObject(event));
            }
            JSONObject body = new JSONObject();
            body.put("common", StatisticsAgent.getInstance().getProperties());
            body.put("data", data);
            getConfigStore().request(config.getReportUrl(), body.toString(), debug, config.getSslSocketFactory());
            Log2.debug(TAG, events.size() + " event(s) sent");
            return true;
        } catch (Exception e) {
            Log2.warn(TAG, "Sending " + events.size() + " event(s) failed: " + e);
            return false;
        }
    }
}
