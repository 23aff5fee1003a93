// Stand-in for BidMachine's CalibrationClock: holds the cache factory the host gives it.
package io.bidmachine.rendering;

import io.bidmachine.util.cache.Cache;
import kotlin.jvm.functions.Function0;

public final class CalibrationClock {

    private static volatile Function0<Cache> cacheFactory;

    private CalibrationClock() {
    }

    /** The factory set by the host, or null when none is set. */
    public static Function0<Cache> cacheFactory() {
        return cacheFactory;
    }

    public static void setCacheFactory(Function0<Cache> factory) {
        cacheFactory = factory;
    }
}
