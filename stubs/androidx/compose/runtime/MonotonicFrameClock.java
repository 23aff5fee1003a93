// Stand-in for the Compose runtime's frame clock (not served as a jar): only its context key, under the name the code calls.
package androidx.compose.runtime;

import kotlin.coroutines.CoroutineContext;

public interface MonotonicFrameClock {
    CoroutineContext.Key T8 = new CoroutineContext.Key() {
    };
}
