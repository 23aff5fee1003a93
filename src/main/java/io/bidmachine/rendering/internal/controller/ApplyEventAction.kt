/*
 * Dispatchable task that records one tracking event on an ad lifecycle and passes any failure to
 * the error reporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.iab.utils.TrackingEvent
import io.bidmachine.rendering.internal.AdLifecycle
import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter

internal class ApplyEventAction(
   private val lifecycle: Any,
   private val event: TrackingEvent
) : DispatchTask {

    /**
     * The stored reference is cast to AdLifecycle only here, when the task runs, not when it is
     * built.
     */
    override fun execute() {
        (lifecycle as AdLifecycle).track(event)
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
