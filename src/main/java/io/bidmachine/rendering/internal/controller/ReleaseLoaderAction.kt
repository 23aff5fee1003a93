/*
 * Dispatchable task that calls dispose with true on a result handle; ShowDeferredAction passes it
 * as its postRunnable, and errors go to the error reporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter
import io.bidmachine.rendering.utils.ResultHandle

internal class ReleaseLoaderAction(
    private val loader: ResultHandle<*, *>,
) : DispatchTask {

    override fun execute() {
        loader.dispose(true)
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
