/*
 * Dispatchable task that pauses a target cast to Playable only when executed, with any failure
 * routed to the error reporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter
import io.bidmachine.rendering.internal.Playable

internal class PauseThirdAction(
    private val target: Any,   // Playable at runtime
) : DispatchTask {

    override fun execute() {
        (target as Playable).pause()
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
