/*
 * Dispatchable task that calls finish on an AdLifecycle held as an untyped reference, cast on
 * execution, with errors sent to the error reporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.AdLifecycle
import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter

internal class FinishSecondAction(
    private val lifecycle: Any,   // AdLifecycle at runtime
) : DispatchTask {

    override fun execute() {
        (lifecycle as AdLifecycle).finish()
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
