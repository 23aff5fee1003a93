/*
 * Dispatched task that casts the component to Playable and calls setDuration with the stored
 * duration value.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.Playable

class SetComponentDuration(
    private val component: Any,
    private val duration: Long
) : DispatchTask {

    override fun execute() {
        val playable = component as Playable
        playable.setDuration(duration)
    }
}
