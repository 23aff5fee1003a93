/*
 * Dispatched task that casts the component to ClickTarget and calls onClick with the value read
 * from the input result.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ClickTarget
import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.util.InputResult

class PublishInputResult(
    private val component: Any,
    private val input: InputResult
) : DispatchTask {

    override fun execute() {
        val clickTarget = component as ClickTarget
        clickTarget.onClick(input.value())
    }
}
