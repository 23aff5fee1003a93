/*
 * Looks up a component of the controller by key and, when it is an instance of the expected type,
 * queues a SetComponentFlag task carrying the enabled value through Dispatcher, which passes that
 * value to the component's setFlag.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.Dispatcher

class ApplyComponentFlag(
    private val controller: AdController,
    private val key: String,
    private val callbackName: String,
    private val type: Class<*>,
    private val mismatchMessage: String,
    private val enabled: Boolean
) {

    fun dispatch() {
        val component = controller.findComponent(key)
        // A missing component goes to reportMissing and a wrong type goes to reportMismatch with
        // mismatchMessage; in neither case is a task queued.
        if (component == null) {
            AdController.reportMissing(
                controller, callbackName, key
            )
        } else if (type.isInstance(component)) {
            if (type.isInstance(component)) {
                Dispatcher.dispatch(
                    SetComponentFlag(component, enabled)
                )
            }
        } else {
            AdController.reportMismatch(
                controller, callbackName, key, mismatchMessage
            )
        }
    }
}
