/*
 * Dispatchable task that resumes a Playable target, casting the untyped reference when it runs and
 * reporting any error through the error reporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter
import io.bidmachine.rendering.internal.Playable

internal class ResumeAction(
    private val target: Any,   // Playable at runtime
) : DispatchTask {

    override fun execute() {
        (target as Playable).resume()
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
