/*
 * Runs an AdLifecycle's process step as a BaseTask for a task manager.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.AdLifecycle
import io.bidmachine.rendering.internal.Logger
import io.bidmachine.rendering.utils.taskmanager.BaseTask

internal class AdElementTask(private val adElement: AdLifecycle) : BaseTask() {

    override fun execute() {
        // Any Throwable from process is logged and dropped, so execute never throws.
        try {
            adElement.process()
        } catch (throwable: Throwable) {
            Logger.log(throwable)
        }
    }
}
