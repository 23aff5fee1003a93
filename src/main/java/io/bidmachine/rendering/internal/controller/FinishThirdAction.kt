/*
 * Dispatchable task that finishes an ad lifecycle; the cast to AdLifecycle happens when it runs
 * and failures go to the error reporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.AdLifecycle
import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter

internal class FinishThirdAction(
    private val lifecycle: Any,   // AdLifecycle at runtime
) : DispatchTask {

    override fun execute() {
        (lifecycle as AdLifecycle).finish()
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
