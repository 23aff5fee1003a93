/*
 * Dispatchable task that disposes a resource holder, casting the stored reference to
 * ResourceHolder only when it runs and routing failures to the error reporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter
import io.bidmachine.rendering.internal.ResourceHolder

internal class DisposeAdViewAction(
    private val holder: Any,   // ResourceHolder at runtime
) : DispatchTask {

    override fun execute() {
        (holder as ResourceHolder).dispose()
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
