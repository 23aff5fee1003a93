/*
 * Dispatched task that casts the component to ResultHandle and calls setFlag with the stored
 * boolean.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.utils.ResultHandle

class SetComponentFlag(
    private val component: Any,
    private val flag: Boolean
) : DispatchTask {

    override fun execute() {
        val handle = component as ResultHandle<*, *>
        handle.setFlag(flag)
    }
}
