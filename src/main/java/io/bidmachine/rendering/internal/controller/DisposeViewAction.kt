/*
 * Dispatchable task that disposes a ResourceHolder held as an untyped reference, cast only on
 * execution, with errors passed to the error reporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter
import io.bidmachine.rendering.internal.ResourceHolder

internal class DisposeViewAction(
    private val holder: Any,   // ResourceHolder at runtime
) : DispatchTask {

    override fun execute() {
        (holder as ResourceHolder).dispose()
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
