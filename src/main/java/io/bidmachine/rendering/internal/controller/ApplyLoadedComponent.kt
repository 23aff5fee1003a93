/*
 * Dispatched task that hands a loaded ResultHandle to AdController.applyComponent for the target
 * controller.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.utils.ResultHandle

class ApplyLoadedComponent(
    private val component: Any,
    private val target: AdController,
    private val index: Int?
) : DispatchTask {

    override fun execute() {
        val handle = component as ResultHandle<*, *>
        // The fourth argument is true only when an index was supplied; the last argument is a
        // ReleaseComponentLoader, whose execute clears the same handle's isLoading flag.
        AdController.applyComponent(
            target, handle, false, index != null, ReleaseComponentLoader(handle)
        )
    }
}
