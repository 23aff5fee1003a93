/*
 * Looks up a component by key and, if it is an instance of the expected type, queues an
 * InvokeComponentFinish task that calls onFinish on it as a FinishTarget.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.Dispatcher

class DispatchComponentFinish(
    private val controller: AdController,
    private val key: String,
    private val callbackName: String,
    private val type: Class<*>,
    private val mismatchMessage: String
) {

    fun dispatch() {
        val component = controller.findComponent(key)
        // A missing component is reported via reportMissing and a wrong type via reportMismatch
        // with mismatchMessage; no task is queued in either case.
        if (component == null) {
            AdController.reportMissing(
                controller, callbackName, key
            )
        } else if (type.isInstance(component)) {
            if (type.isInstance(component)) {
                Dispatcher.dispatch(
                    InvokeComponentFinish(component)
                )
            }
        } else {
            AdController.reportMismatch(
                controller, callbackName, key, mismatchMessage
            )
        }
    }
}
