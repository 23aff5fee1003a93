/*
 * Dispatchable task that calls dispose on a resource holder, casting the untyped reference when
 * executed and reporting failures through the error reporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter
import io.bidmachine.rendering.internal.ResourceHolder

internal class DisposeOverlayAction(
    private val holder: Any,   // ResourceHolder at runtime
) : DispatchTask {

    override fun execute() {
        (holder as ResourceHolder).dispose()
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
