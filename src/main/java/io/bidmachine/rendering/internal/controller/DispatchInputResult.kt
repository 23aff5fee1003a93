/*
 * Finds the component registered under key and, when it matches the expected type, queues a
 * PublishInputResult task that passes the input's value to the component's onClick.
 * InputResultListener runs it with ClickTarget as the type.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.Dispatcher
import io.bidmachine.util.InputResult

class DispatchInputResult(
    private val controller: AdController,
    private val key: String,
    private val callbackName: String,
    private val type: Class<*>,
    private val mismatchMessage: String,
    private val input: InputResult
) {

    fun dispatch() {
        val component = controller.findComponent(key)
        // On a miss or a type mismatch the input result is not delivered; AdController is given
        // the callback name and key to report it.
        if (component == null) {
            AdController.reportMissing(
                controller, callbackName, key
            )
        } else if (type.isInstance(component)) {
            if (type.isInstance(component)) {
                Dispatcher.dispatch(
                    PublishInputResult(component, input)
                )
            }
        } else {
            AdController.reportMismatch(
                controller, callbackName, key, mismatchMessage
            )
        }
    }
}
