/*
 * Finds a component by key on the controller and, if it is an instance of the expected type,
 * queues an InvokeComponentCallback that hands the optional index to the component as an
 * IndexSink.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.Dispatcher

class DispatchComponentCallback(
    private val controller: AdController,
    private val key: String,
    private val callbackName: String,
    private val type: Class<*>,
    private val mismatchMessage: String,
    private val index: Int?
) {

    fun dispatch() {
        val component = controller.findComponent(key)
        // A null lookup goes to reportMissing, a wrong type to reportMismatch with
        // mismatchMessage; in both cases nothing is queued and the index is dropped.
        if (component == null) {
            AdController.reportMissing(
                controller, callbackName, key
            )
        } else if (type.isInstance(component)) {
            if (type.isInstance(component)) {
                Dispatcher.dispatch(
                    InvokeComponentCallback(component, index)
                )
            }
        } else {
            AdController.reportMismatch(
                controller, callbackName, key, mismatchMessage
            )
        }
    }
}
