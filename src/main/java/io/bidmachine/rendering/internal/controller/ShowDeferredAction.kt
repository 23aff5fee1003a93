/*
 * Dispatchable task that asks a controller to run a result handle with a release task attached,
 * choosing immediate play from whether an index was given, and reports failures to the error
 * reporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter
import io.bidmachine.rendering.utils.ResultHandle

internal class ShowDeferredAction(
    private val handle: Any,   // ResultHandle<*, *> at runtime
    private val controller: AdController,
    private val index: Int?,
) : DispatchTask {

    @Suppress("UNCHECKED_CAST")
    override fun execute() {
        // playImmediately depends only on presence: index 0 or 3 gives true, null gives false; the
        // postRunnable is a ReleaseLoaderAction that disposes the same handle.
        controller.runOnLoader(
            handle as ResultHandle<Any?, Nothing?>,
            onReadyRunnable = true,
            playImmediately = index != null,
            postRunnable = ReleaseLoaderAction(handle),
        )
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
