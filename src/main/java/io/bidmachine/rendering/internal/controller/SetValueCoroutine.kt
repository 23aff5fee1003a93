/*
 * Resolves a view by key through the controller and, when it exists and is an instance of the
 * expected class, posts a SetValueAction carrying the string to the dispatcher. A missing view or
 * wrong type is reported and nothing is posted.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.Dispatcher
import kotlinx.coroutines.CoroutineScope

internal class SetValueCoroutine(
    private val controller: AdController,
    private val key: String,
    private val missingMessage: String,
    private val expectedType: Class<out Any>,
    private val destinationMessage: String,
    private val value: String,
) : CoroutineTask {

    override fun runSuspend(scope: CoroutineScope) {
        val view = controller.lookup(key)
        if (view == null) {
            controller.reportMissing(missingMessage, key)
        } else {
            if (!expectedType.isInstance(view)) {
                // Returning after the mismatch report keeps a wrong-typed view away from the
                // ValueSink cast inside SetValueAction.
                controller.reportTypeMismatch(missingMessage, key, destinationMessage)
                return
            }

            if (expectedType.isInstance(view)) {
                // The looked-up view itself is the ValueSink that receives the value.
                val action = SetValueAction(view, value)
                Dispatcher.post(action)
            }

        }
    }
}
