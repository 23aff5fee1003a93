/*
 * Dispatched task that casts the component to FinishTarget and calls its onFinish method with no
 * arguments.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.FinishTarget

class InvokeComponentFinish(
    private val component: Any
) : DispatchTask {

    override fun execute() {
        val target = component as FinishTarget
        target.onFinish()
    }
}
