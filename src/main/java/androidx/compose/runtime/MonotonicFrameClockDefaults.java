/*
 * Supplies the frame clock's coroutine context key and ignores the clock passed in.
 */
package androidx.compose.runtime;

import kotlin.coroutines.CoroutineContext;

public abstract class MonotonicFrameClockDefaults {
    public static CoroutineContext.Key getKey(MonotonicFrameClock clock) {
        return MonotonicFrameClock.Key;
    }
}
