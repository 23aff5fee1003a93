/*
 * Dispatched task that sets a ResultHandle's isLoading to false; ApplyLoadedComponent passes it to
 * AdController.applyComponent.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.utils.ResultHandle

internal class ReleaseComponentLoader(private val handle: ResultHandle<*, *>) : DispatchTask {

    override fun execute() {
        handle.isLoading = false
    }
}
