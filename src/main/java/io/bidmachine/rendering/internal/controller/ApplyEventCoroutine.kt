/*
 * Resolves a view by key through the controller and, when it exists and is an instance of the
 * expected class, posts an ApplyEventAction carrying the event to the dispatcher. Otherwise it
 * reports either a missing view or a type mismatch and posts nothing.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.iab.utils.TrackingEvent
import io.bidmachine.rendering.utils.Dispatcher
import kotlinx.coroutines.CoroutineScope

internal class ApplyEventCoroutine(
    private val controller: AdController,
    private val key: String,
    private val missingMessage: String,
    private val expectedType: Class<out Any>,
    private val destinationMessage: String,
    private val event: TrackingEvent,
) : CoroutineTask {
    override fun runSuspend(scope: CoroutineScope) {
        val view = controller.lookup(key)
        if (view == null) {
            controller.reportMissing(missingMessage, key)
        } else {
            if (!expectedType.isInstance(view)) {
                // The mismatch report reuses missingMessage alongside destinationMessage;
                // returning here keeps a wrong-typed view away from the AdLifecycle cast inside
                // ApplyEventAction.
                controller.reportTypeMismatch(missingMessage, key, destinationMessage)
                return
            }

            if (expectedType.isInstance(view)) {
                // The looked-up view itself is handed over as the lifecycle that receives the
                // event.
                val action = ApplyEventAction(view, event)
                Dispatcher.post(action)
            }
        }
    }
}
