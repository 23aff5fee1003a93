/*
 * Dispatchable task that calls stop on a result handle, casting the untyped target when it runs
 * and reporting failures to the error reporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter
import io.bidmachine.rendering.utils.ResultHandle

internal class StopPlaybackAction(
    private val target: Any,   // ResultHandle at runtime
) : DispatchTask {

    override fun execute() {
        (target as ResultHandle<*, *>).stop()
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
