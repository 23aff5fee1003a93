// Stand-in for BidMachine's CoroutineTask: a task the AdController runs in one of its coroutines.
package io.bidmachine.rendering.internal.controller;

import kotlinx.coroutines.CoroutineScope;

public interface CoroutineTask {

    void runSuspend(CoroutineScope scope);
}
