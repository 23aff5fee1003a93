/*
 * Dispatchable task that disposes a resource holder; the reference is cast to ResourceHolder at
 * run time and any error goes to the error reporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter
import io.bidmachine.rendering.internal.ResourceHolder

internal class DisposeBannerAction(
    private val holder: Any,   // ResourceHolder at runtime
) : DispatchTask {

    override fun execute() {
        (holder as ResourceHolder).dispose()
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
