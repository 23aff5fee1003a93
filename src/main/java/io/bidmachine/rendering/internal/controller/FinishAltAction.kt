/*
 * Dispatchable task that finishes an ad lifecycle, casting the stored reference to AdLifecycle
 * only when executed and reporting any failure.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.AdLifecycle
import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter

internal class FinishAltAction(
    private val lifecycle: Any,   // AdLifecycle at runtime
) : DispatchTask {

    override fun execute() {
        (lifecycle as AdLifecycle).finish()
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
