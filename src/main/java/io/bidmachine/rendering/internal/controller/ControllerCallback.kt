/*
 * A dispatch task that hands itself to TaskRunner, reports failures through ErrorReporter and
 * completes its Playable when done.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter
import io.bidmachine.rendering.internal.Playable
import io.bidmachine.util.TaskRunner

internal class ControllerCallback(private val playable: Playable) : DispatchTask {

    override fun run() {
        TaskRunner.run(this)
    }

    /**
     * The task itself is given as the source of the report.
     */
    override fun onError(e: Throwable) {
        ErrorReporter.report(this, e)
    }

    override fun onDone() {
        playable.complete()
    }
}
