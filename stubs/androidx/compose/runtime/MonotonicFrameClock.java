// Stand-in for the Compose runtime's frame clock (not served as a jar): only its context key, Key.
package androidx.compose.runtime;

import kotlin.coroutines.CoroutineContext;

public interface MonotonicFrameClock {
    CoroutineContext.Key Key = new CoroutineContext.Key() {
    };
}
