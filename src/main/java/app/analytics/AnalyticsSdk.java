/*
 * Base for an analytics client that checks an event, builds a JSON payload from it and passes that
 * payload to an EventSender, either directly or as a handler message. The constructor opens a
 * preferences future shared by all instances, creating it only while the static field is still
 * null. It also opens a second future per app key, which backs the session and state stores.
 * Subclasses supply the sender through createSender, which runs inside this constructor.
 * trackEvent reads the session store, the pending-event map and the config's launch mode to decide
 * what is sent and along which route.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONObject;

import store.FutureMessenger;
import store.SessionStore;
import store.SharedStore;
import store.StateStore;
import util.EventValidator;
import util.JsonMerger;
import util.Log2;

public abstract class AnalyticsSdk {

    public static final PreferenceLoader futureFactory = new PreferenceLoader();
    public static final Map registry = new HashMap();
    /**
     * Static and shared by every instance; the first constructor to see it null sets it, together
     * with sharedMessenger and sharedStore, over the same future.
     */
    public static Future sharedFuture;
    public static FutureMessenger sharedMessenger;
    public static SharedStore sharedStore;
    public final EventSender sender;
    public final SessionStore sessionStore;
    public final StateStore stateStore;
    /**
     * Keyed by event name; trackEvent removes a "track" event's entry under a lock on this map.
     */
    public final Map pendingEvents;
    public SdkConfig config;

    public AnalyticsSdk(SdkConfig sdkConfig)
    {
        config = sdkConfig;
        if(sharedFuture == null)
        {
            sharedFuture = futureFactory.loadPreferencesAsync(sdkConfig.context, "com.wedobest.ndstatistics");
            sharedMessenger = new FutureMessenger(sharedFuture);
            sharedStore = new SharedStore(sharedFuture);
        }
        // The preference name is the shared name plus "_" and the app key, so each key keeps its
        // own session and state data.
        Future future = futureFactory.loadPreferencesAsync(sdkConfig.context, (new StringBuilder("com.wedobest.ndstatistics_")).append(sdkConfig.appKey).toString());
        sessionStore = new SessionStore(future);
        stateStore = new StateStore(future);
        SystemInformation.getInstance(sdkConfig.context);
        // This runs before pendingEvents is assigned and before subclass field initializers, so
        // createSender must not depend on them.
        sender = createSender(sdkConfig.context);
        pendingEvents = new HashMap();
        // Any mode other than NORMAL turns logging on through the static Log2 switch, which
        // affects every instance.
        if(!sdkConfig.isNormal())
        {
            setLogEnabled(true);
        }
        sdkConfig.isLoggingEnabled();
        Log2.info("NDStatistic.NDAnalyticsSDK", String.format(Locale.CHINA, "New Data SDK Initialized with Version : %s, Launch Mode: %s", new Object[] {
            "2.0.0", sdkConfig.getLaunchMode().name()
        }));
    }

    public static void setLogEnabled(boolean flag)
    {
        Log2.setEnabled(flag);
    }

    public abstract EventSender createSender(Context context);

    /**
     * If the sender's handler already holds a message with what 0 for this app key, a what-2
     * message is queued behind it; otherwise the flush runs at once on the sender handler.
     */
    public void flush()
    {
        if(isTrackingDisabled())
        {
            return;
        }
        String appKey = config.appKey;
        if(!sender.flushHandler.handler.hasMessages(0, appKey))
        {
            sender.flushHandler.outer.senderHandler.flush(appKey);
            return;
        } else
        {
            Message message = Message.obtain();
            message.what = 2;
            message.obj = appKey;
            sender.flushHandler.handler.sendMessage(message);
            return;
        }
    }

    /**
     * Tracking counts as disabled when the stored state flag is false.
     */
    public boolean isTrackingDisabled()
    {
        return !stateStore.get().booleanValue();
    }

    /**
     * Only an empty type or a failed property check drops the event; an invalid "track" name is
     * logged and the event is still sent. Any exception while building or queuing the payload is
     * logged and swallowed, so callers never see it.
     */
    public final void trackEvent(Event event)
    {
        if(TextUtils.isEmpty(event.type))
        {
            Log2.error("NDStatistic.NDAnalyticsSDK", "EventType could not be empty");
            return;
        }
        if(event.type.equals("track") && EventValidator.isInvalidEventName(event.eventName))
        {
            Log2.warn("NDStatistic.NDAnalyticsSDK", (new StringBuilder("Event name[")).append(event.eventName).append("] is invalid. Event name must be string that starts with English letter, and contains letter, number, and '_'. The max length of the event name is 50.").toString());
        }
        if(!EventValidator.isValidProperties(event.properties))
        {
            Log2.warn("NDStatistic.NDAnalyticsSDK", (new StringBuilder("The data will not be tracked due to properties checking failure: ")).append(event.properties.toString()).toString());
            config.getClass();
            return;
        }
        try
        {
            String eventTime = event.time;
            String calibrationTime = null;
            // An event time set by the caller is used as given and never gets a calibration time;
            // only generated timestamps may get one.
            if(eventTime == null)
            {
                // The timestamp looks like "20240101 09:05:03.042" and is rendered in the config's
                // time zone, or in the default zone when none is set.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
                dateFormat.setTimeZone(config.getTimeZone());
                eventTime = dateFormat.format(new Date());
                StatisticsAgent.TimeProvider timeProvider = StatisticsAgent.getInstance().timeProvider;
                long calibrationMillis;
                if(timeProvider != null)
                {
                    calibrationMillis = timeProvider.getTime();
                } else
                {
                    calibrationMillis = 0L;
                }
                // A missing provider and a provider that returns 0 are treated alike: no
                // "_calibration_time" key is written.
                if(calibrationMillis != 0L)
                {
                    calibrationTime = dateFormat.format(new Date(calibrationMillis));
                }
            }
            JSONObject payload = new JSONObject();
            payload.put("_event_time", eventTime);
            if(calibrationTime != null)
            {
                payload.put("_calibration_time", calibrationTime);
            }
            if(event.type.equals("track"))
            {
                Object eventName = event.eventName;
                if(eventName == null)
                {
                    eventName = JSONObject.NULL;
                }
                payload.put("_event_name", eventName);
            }
            JSONObject customProperties = new JSONObject();
            if(event.properties != null)
            {
                for(Iterator iterator = event.properties.keys(); iterator.hasNext();)
                {
                    String key = (String)iterator.next();
                    // Keys whose value is JSON null are left out, so they never reach the merge.
                    if(!event.properties.isNull(key))
                    {
                        customProperties.put(key, event.properties.get(key));
                    }
                }
            }
            JSONObject mergedProperties = new JSONObject();
            if(event.type.equals("track"))
            {
                JSONObject sessionProperties;
                synchronized(sessionStore)
                {
                    sessionProperties = sessionStore.get();
                }
                // Session properties are merged in first and the event's own properties second,
                // and only for "track" events.
                JsonMerger.merge(sessionProperties, mergedProperties);
            }
            JsonMerger.merge(customProperties, mergedProperties);
            if(event.type.equals("track"))
            {
                synchronized(pendingEvents)
                {
                    pendingEvents.remove(event.eventName);
                }
            }
            payload.put("properties", mergedProperties);
            // Only NORMAL mode reaches here. Immediate events go straight to sendNow; others are
            // queued as what 4 with the JSON text in the "dataString" bundle entry.
            if(!config.isDebugOnly())
            {
                if(!SdkConfig.LaunchMode.DEBUG.equals(config.launchMode))
                {
                    if(event.immediate)
                    {
                        sender.sendNow(payload, config.appKey);
                        return;
                    }
                    Message message = Message.obtain();
                    message.what = 4;
                    message.obj = config.appKey;
                    Bundle bundle = new Bundle();
                    bundle.putString("dataString", payload.toString());
                    message.setData(bundle);
                    sender.senderHandler.handler.sendMessage(message);
                    return;
                }
            }
            // DEBUG and DEBUG_ONLY modes both end here, queued as what 4 would be but with what 5.
            Message debugMessage = Message.obtain();
            debugMessage.what = 5;
            debugMessage.obj = config.appKey;
            Bundle debugBundle = new Bundle();
            debugBundle.putString("dataString", payload.toString());
            debugMessage.setData(debugBundle);
            sender.senderHandler.handler.sendMessage(debugMessage);
        }
        catch(Exception exception)
        {
            Log2.warn("NDStatistic.NDAnalyticsSDK", (new StringBuilder("Exception occurred in track data: ")).append(event.type).append(": ").append(event.properties).toString());
            exception.printStackTrace();
            config.getClass();
        }
    }

    /**
     * An inner, non-static class, so each event needs an enclosing AnalyticsSdk instance.
     * immediate defaults to true, so events take the sendNow path in NORMAL mode unless it is
     * cleared.
     */
    public abstract class Event
    {

        public String eventName;
        public boolean immediate = true;
        public JSONObject properties;
        public String time;
        public String type;

        public Event()
        {
        }

        /**
         * The factory argument is ignored; TrackEvent passes null.
         */
        public Event(ProviderConfigFactory factory)
        {
            this();
        }
    }


    /**
     * Sets type to "track", which turns on name validation, the session-property merge and removal
     * from pendingEvents.
     */
    public class TrackEvent extends Event
    {

        public TrackEvent(String eventName, JSONObject properties)
        {
            super(null);
            type = "track";
            this.eventName = eventName;
            this.properties = properties;
        }
    }


    public interface Range
    {

        int getMax();

        int getMin();
    }

}
