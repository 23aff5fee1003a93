/*
 * Resolves a component by key on one controller and, if it is an instance of the expected type,
 * queues an ApplyLoadedComponent task that applies it as a ResultHandle to a target controller,
 * which may be a different one.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.Dispatcher

class ResolveComponentAndApply(
    private val controller: AdController,
    private val key: String,
    private val callbackName: String,
    private val type: Class<*>,
    private val mismatchMessage: String,
    private val target: AdController,
    private val index: Int?
) {

    fun resolve() {
        val component = controller.findComponent(key)
        // A missing component goes to reportMissing and a wrong type to reportMismatch, both
        // against the lookup controller; the target receives nothing.
        if (component == null) {
            AdController.reportMissing(
                controller, callbackName, key
            )
        } else if (type.isInstance(component)) {
            if (type.isInstance(component)) {
                Dispatcher.dispatch(
                    ApplyLoadedComponent(component, target, index)
                )
            }
        } else {
            AdController.reportMismatch(
                controller, callbackName, key, mismatchMessage
            )
        }
    }
}
