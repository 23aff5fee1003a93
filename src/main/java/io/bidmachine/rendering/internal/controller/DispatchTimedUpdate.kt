/*
 * Resolves a component by key on the controller and, if it is an instance of the expected type,
 * queues an ApplyTimedUpdate task that later passes start time, end time and progress to the
 * component as a TimedTarget.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.Dispatcher

class DispatchTimedUpdate(
    private val controller: AdController,
    private val key: String,
    private val callbackName: String,
    private val type: Class<*>,
    private val mismatchMessage: String,
    private val startTime: Long,
    private val endTime: Long,
    private val progress: Float
) {

    fun dispatch() {
        val component = controller.findComponent(key)
        // A missing component or one of the wrong type is reported through AdController, and the
        // timing values are dropped without any task being queued.
        if (component == null) {
            AdController.reportMissing(
                controller, callbackName, key
            )
        } else if (type.isInstance(component)) {
            if (type.isInstance(component)) {
                Dispatcher.dispatch(
                    ApplyTimedUpdate(component, startTime, endTime, progress)
                )
            }
        } else {
            AdController.reportMismatch(
                controller, callbackName, key, mismatchMessage
            )
        }
    }
}
