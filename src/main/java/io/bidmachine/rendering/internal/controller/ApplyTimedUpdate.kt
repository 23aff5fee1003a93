/*
 * Dispatched task that forwards a start time, end time and progress value to a component treated
 * as a TimedTarget.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.TimedTarget

class ApplyTimedUpdate(
    private val component: Any,
    private val startTime: Long,
    private val endTime: Long,
    private val progress: Float
) : DispatchTask {

    override fun execute() {
        // The cast throws ClassCastException when the component is not a TimedTarget.
        val target = component as TimedTarget
        target.update(startTime, endTime, progress)
    }
}
