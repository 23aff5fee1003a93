/*
 * Dispatchable task that passes a string value to a ValueSink, casting the untyped target only
 * when it runs and reporting failures to the error reporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.ErrorReporter
import io.bidmachine.rendering.internal.ValueSink

internal class SetValueAction(
    private val target: Any,   // ValueSink at runtime
    private val value: String,
) : DispatchTask {

    override fun execute() {
        (target as ValueSink).setValue(value)
    }

    override fun onError(throwable: Throwable) {
        ErrorReporter.report(this, throwable)
    }
}
