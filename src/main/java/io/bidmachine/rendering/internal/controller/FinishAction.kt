/*
 * Dispatchable task that calls finish on an ad lifecycle; the reference is cast to AdLifecycle at
 * run time and errors go to the error reporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.AdLifecycle
import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter

internal class FinishAction(
    private val lifecycle: Any,   // AdLifecycle at runtime
) : DispatchTask {

    override fun execute() {
        (lifecycle as AdLifecycle).finish()
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
