/*
 * Wraps an analytics SDK instance behind a process-wide singleton. init builds the SDK
 * configuration, supplies a Range whose bounds come from the interval and bulk-size settings, and
 * finds or creates the SDK in a registry keyed by context and app key. track and onEvent forward
 * events to that instance once it exists and tracking is on; calls made before init only log an
 * error. enable and disable flip the config's reporting flag, and enable then runs init.
 */
package app.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConfigStore;
import util.Log2;

public class StatisticsAgent {

    public static StatisticsAgent instance = null;
    public TimeProvider timeProvider;
    public IntervalProvider intervalProvider;
    public PropertiesProvider propertiesProvider;
    public AnalyticsSdk agent;
    /**
     * Read only when init creates the SDK, so it must be set before the first init to affect
     * logging.
     */
    public boolean debugEnabled = false;
    /**
     * Last interval in milliseconds reported by the Range; while null and with no interval
     * provider, 60,000 ms is used.
     */
    public Integer interval;
    /**
     * Batch size reported by the Range; null means the default of 20.
     */
    public Integer bulkSize;
    private static final String TAG = "NDStatistic.NDStatisticsAgent";


    public StatisticsAgent() {

    }

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static StatisticsAgent getInstance() {
        if (instance == null) {
            synchronized (StatisticsAgent.class) {
                if (instance == null) {
                    instance = new StatisticsAgent();
                }
            }
        }

        return instance;
    }

    public interface TimeProvider {
        long getTime();
    }

    public interface IntervalProvider {
        int getInterval();
    }

    public interface PropertiesProvider {
        JSONObject getProperties();
    }

    public JSONObject getProperties() {
        if (propertiesProvider != null) {
            return propertiesProvider.getProperties();
        } else {
            return null;
        }
    }

    public void flush() {
        if (agent != null) {
            agent.flush();
        }
    }

    public void init(Context context, PropertiesProvider provider, ConfigStore configStore) {
        // The provider is replaced on every call, including repeated calls that otherwise only log
        // an error.
        this.propertiesProvider = provider;
        if (agent == null) {
            SdkConfig config = SdkConfig.getDefaultInstance(context);
            // Without a default config nothing is created and agent stays null, so a later init
            // can try again.
            if (config == null) {
                Log2.error(TAG, "NDConfig initialized fail");
                return;
            }
            config.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            config.setLaunchMode(SdkConfig
                    .LaunchMode.NORMAL);
            config.setLoggingEnabled(debugEnabled);
            AnalyticsSdk.Range range = new AnalyticsSdk.Range() {
                @Override
                public int getMin() {
                    // Uses the interval provider when set, otherwise the stored interval or 60,000
                    // ms. The value is written back to interval and logged only when it changes;
                    // for example, a provider returning 30,000 after 60,000 logs once and stores
                    // 30,000.
                    int currentInterval = 0;
                    if (intervalProvider == null) {
                        currentInterval = interval == null ? 60 * 1000 : interval;
                    } else {
                        currentInterval = intervalProvider.getInterval();
                    }

                    if (interval == null || interval != currentInterval) {
                        Log2.debug(TAG, "Current Send Server Interval Time is == " + currentInterval + "(ms)");
                        interval = currentInterval;
                    }
                    return currentInterval;
                }
                @Override
                public int getMax() {
                    // Same pattern for batch size: 20 unless bulkSize was set, logged only on
                    // change.
                    int currentSize = 0;
                    if (bulkSize == null) {
                        currentSize = 20;
                    } else {
                        currentSize = bulkSize;
                    }
                    if (bulkSize == null || bulkSize != currentSize) {
                        Log2.debug(TAG, "Current Send Server Bulk Size is == " + currentSize);
                        bulkSize = currentSize;
                    }
                    return currentSize;
                }
            };
            // One SDK instance per application context and app key
            Map instances = AnalyticsSdk.registry;
            AnalyticsSdk sdk;
            synchronized (instances) {
                // The first SDK for a context also starts the ContextMonitor for it; later keys
                // for the same context reuse the inner map.
                Map perKeyInstances = (Map) instances.get(config.context);
                if (perKeyInstances == null) {
                    perKeyInstances = new HashMap<>();
                    instances.put(config.context, perKeyInstances);
                    ContextMonitor.getInstance(config.context).start();
                }
                sdk = (AnalyticsSdk) perKeyInstances.get(config.appKey);
                if (sdk == null) {
                    sdk = new ProviderConfigFactory(config, range, configStore);
                    perKeyInstances.put(config.appKey, sdk);
                }
            }
            agent = sdk;
            // When tracking is on, an empty JSON object is saved to the SDK's session store while
            // holding the store's lock.
            if(!sdk.isTrackingDisabled()) {
                synchronized (sdk.sessionStore) {
                    sdk.sessionStore.save(new JSONObject());
                }
            }
        } else {
            Log2.error(TAG, "已经初始化SDK，请勿重复调用");
        }
    }

    /**
     * Only clears the reporting flag on the default config; agent and its registry entry stay in
     * place.
     */
    public void disable(Context context) {
        SdkConfig config = SdkConfig.getDefaultInstance(context);
        if (config != null) {
            config.dataReportingEnabled = false;
        }
    }

    public void enable(Context context, StatisticsAgent.PropertiesProvider provider,ConfigStore configStore) {
        SdkConfig config = SdkConfig.getDefaultInstance(context);
        if (config != null) {
            config.dataReportingEnabled = true;
        }
        init(context,provider,configStore);
    }

    public void setTimeProvider(TimeProvider timeProvider) {
        this.timeProvider = timeProvider;
    }

    public void setIntervalProvider(IntervalProvider intervalProvider) {
        this.intervalProvider = intervalProvider;
    }

    public void onEvent(String eventName, JSONObject eventData) {
        track(eventName, eventData, null, false);
    }

    public void track(String eventName, JSONObject eventData, Long timestamp, boolean immediate) {
        if (agent != null) {
            // The timestamp is stored under "_duration" in the caller's object, which is changed
            // in place; nothing is added when either value is null.
            if (eventData != null && timestamp != null) {
                try {
                    eventData.put("_duration", timestamp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (!agent.isTrackingDisabled()) {
                // The event is an inner-class instance bound to agent; it is dropped silently when
                // tracking is disabled.
                AnalyticsSdk.Event event = agent.new TrackEvent(eventName, eventData);
                event.immediate = immediate;
                agent.trackEvent(event);
            }

        } else {
            Log2.error(TAG, "请勿在初始化之前调用此方法");
        }
    }


}
