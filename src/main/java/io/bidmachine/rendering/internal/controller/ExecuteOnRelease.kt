/*
 * Dispatched task that casts the target to Completable and calls its onComplete, the same call
 * ExecuteOnComplete makes.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.Completable
import io.bidmachine.rendering.internal.DispatchTask

class ExecuteOnRelease(private val target: Any) : DispatchTask {

    override fun execute() {
        val completable = target as Completable
        completable.onComplete()
    }
}
