/*
 * Dispatchable task that pauses a Playable held as an untyped reference; the cast happens on
 * execution and errors are reported.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter
import io.bidmachine.rendering.internal.Playable

internal class PauseSecondAction(
    private val target: Any,   // Playable at runtime
) : DispatchTask {

    override fun execute() {
        (target as Playable).pause()
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
