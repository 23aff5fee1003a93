package store;

import java.util.concurrent.Future;

/** How many of one key's events go in one report. */
public class ConfigQueue extends PreferenceStore.Number {
    public ConfigQueue(Future preferences, int defaultBulkSize) {
        super(preferences, "flushBulkSize", defaultBulkSize);
    }
}
