/*
 * Dispatched task that casts the component to IndexSink and passes it the index, which may be
 * null.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.internal.IndexSink

class InvokeComponentCallback(
    private val component: Any,
    private val index: Int?
) : DispatchTask {

    override fun execute() {
        val sink = component as IndexSink
        sink.accept(index)
    }
}
