/*
 * Resolves a view by key through the controller and, when it exists and is an instance of the
 * expected class, posts a StopPlaybackAction for it. A missing view or wrong type is reported
 * instead and nothing is posted.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.Dispatcher
import kotlinx.coroutines.CoroutineScope

internal class StopPlaybackCoroutine(
    private val controller: AdController,
    private val key: String,
    private val missingMessage: String,
    private val expectedType: Class<out Any>,
    private val destinationMessage: String,
) : CoroutineTask {

    override fun runSuspend(scope: CoroutineScope) {
        val view = controller.lookup(key)
        if (view == null) {
            controller.reportMissing(missingMessage, key)
        } else {
            if (!expectedType.isInstance(view)) {
                // Returning after the mismatch report keeps a wrong-typed view from reaching the
                // ResultHandle cast in StopPlaybackAction.
                controller.reportTypeMismatch(missingMessage, key, destinationMessage)
                return
            }

            if (expectedType.isInstance(view)) {
                val action = StopPlaybackAction(view)
                Dispatcher.post(action)
            }
        }
    }
}
