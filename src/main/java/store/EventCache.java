package store;

import java.util.concurrent.Future;

/** The send interval of one key's events, in ms. */
public class EventCache extends PreferenceStore.Number {
    public EventCache(Future preferences, int defaultInterval) {
        super(preferences, "flushInterval", defaultInterval);
    }
}
