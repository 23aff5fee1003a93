/*
 * Resolves a view by key through one controller and, when it exists and is an instance of the
 * expected class, posts a ShowDeferredAction that shows it through a second target controller.
 * Missing or wrong-typed views are reported on the first controller and nothing is posted.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.Dispatcher
import kotlinx.coroutines.CoroutineScope

internal class ShowCoroutine(
    private val controller: AdController,
    private val key: String,
    private val missingMessage: String,
    private val expectedType: Class<out Any>,
    private val destinationMessage: String,
    private val target: AdController,
    private val index: Int?,
) : CoroutineTask {

    override fun runSuspend(scope: CoroutineScope) {
        val view = controller.lookup(key)
        if (view == null) {
            controller.reportMissing(missingMessage, key)
        } else {
            if (!expectedType.isInstance(view)) {
                // Returning here keeps a wrong-typed view from reaching the ResultHandle cast
                // inside ShowDeferredAction.
                controller.reportTypeMismatch(missingMessage, key, destinationMessage)
                return
            }

            if (expectedType.isInstance(view)) {
                // The view is passed as the handle, and target, not controller, is the one that
                // later runs the loader.
                val action = ShowDeferredAction(view, target, index)
                Dispatcher.post(action)
            }
        }
    }
}
