/*
 * Dispatched task that casts its target to Completable and calls onComplete; a non-Completable
 * target throws ClassCastException.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.Completable
import io.bidmachine.rendering.internal.DispatchTask

class ExecuteOnComplete(private val target: Any) : DispatchTask {

    override fun execute() {
        val completable = target as Completable
        completable.onComplete()
    }
}
