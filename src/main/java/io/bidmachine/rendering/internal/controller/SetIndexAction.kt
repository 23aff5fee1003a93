/*
 * Dispatchable task that hands a nullable index to an IndexSink, casting the target only when it
 * runs and reporting failures to the error reporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter
import io.bidmachine.rendering.internal.IndexSink

internal class SetIndexAction(
    private val target: Any,   // IndexSink at runtime
    private val index: Int?,
) : DispatchTask {

    override fun execute() {
        (target as IndexSink).setIndex(index)
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
