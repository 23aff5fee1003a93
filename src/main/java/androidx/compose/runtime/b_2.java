package androidx.compose.runtime;

import kotlin.coroutines.CoroutineContext;

public abstract class b_2 {
    /**
     * Returns the same value for any clock; the argument is not read.
     */
    public static CoroutineContext.Key a(MonotonicFrameClock clock) {
        return MonotonicFrameClock.T8;
    }
}
