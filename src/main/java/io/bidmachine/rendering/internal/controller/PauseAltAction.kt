/*
 * Dispatchable task that calls pause on a target cast to Playable at execution time, passing
 * failures to the error reporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter
import io.bidmachine.rendering.internal.Playable

internal class PauseAltAction(
    private val target: Any,   // Playable at runtime
) : DispatchTask {

    override fun execute() {
        (target as Playable).pause()
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
