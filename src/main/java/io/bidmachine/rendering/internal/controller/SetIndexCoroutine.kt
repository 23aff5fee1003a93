/*
 * Resolves a view by key through the controller and, when it exists and is an instance of the
 * expected class, posts a SetIndexAction with the nullable index to the dispatcher. A missing view
 * or a wrong type is reported instead and nothing is posted.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.Dispatcher
import kotlinx.coroutines.CoroutineScope

internal class SetIndexCoroutine(
    private val controller: AdController,
    private val key: String,
    private val missingMessage: String,
    private val expectedType: Class<out Any>,
    private val destinationMessage: String,
    private val index: Int?,
) : CoroutineTask {

    override fun runSuspend(scope: CoroutineScope) {
        val view = controller.lookup(key)
        if (view == null) {
            controller.reportMissing(missingMessage, key)
        } else {
            if (!expectedType.isInstance(view)) {
                // Returning after the mismatch report keeps a wrong-typed view from reaching the
                // IndexSink cast in SetIndexAction.
                controller.reportTypeMismatch(missingMessage, key, destinationMessage)
                return
            }

            if (expectedType.isInstance(view)) {
                // The looked-up view becomes the IndexSink target; index may be null and is
                // forwarded as is.
                val action = SetIndexAction(view, index)
                Dispatcher.post(action)
            }
        }
    }
}
