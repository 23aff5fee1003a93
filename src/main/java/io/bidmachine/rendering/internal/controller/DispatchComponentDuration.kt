/*
 * Finds a component by key on the controller and, when it matches the expected type, queues a
 * SetComponentDuration task that later calls setDuration on it as a Playable.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.Dispatcher

class DispatchComponentDuration(
    private val controller: AdController,
    private val key: String,
    private val callbackName: String,
    private val type: Class<*>,
    private val mismatchMessage: String,
    private val duration: Long
) {

    fun dispatch() {
        val component = controller.findComponent(key)
        // No task is queued on a miss or a type mismatch; both are reported through AdController
        // with the callback name and key instead.
        if (component == null) {
            AdController.reportMissing(
                controller, callbackName, key
            )
        } else if (type.isInstance(component)) {
            if (type.isInstance(component)) {
                Dispatcher.dispatch(
                    SetComponentDuration(component, duration)
                )
            }
        } else {
            AdController.reportMismatch(
                controller, callbackName, key, mismatchMessage
            )
        }
    }
}
