// Stand-in for BidMachine's rendering AdController: holds an ad's components by key, reports failed lookups, applies loaded components.
package io.bidmachine.rendering.internal.controller

import android.util.Log
import io.bidmachine.rendering.internal.DispatchTask
import io.bidmachine.rendering.utils.Dispatcher
import io.bidmachine.rendering.utils.ResultHandle
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class AdController {

    private val components = ConcurrentHashMap<String, Any>()
    private val scope = CoroutineScope(SupervisorJob())

    @Volatile
    private var pending: PendingInput? = null

    /** The component last applied, and whether it was told to play at once. */
    var applied: ResultHandle<*, *>? = null
        private set
    var playing = false
        private set

    fun register(key: String, component: Any) {
        components[key] = component
    }

    fun lookup(key: String): Any? = components[key]

    fun findComponent(key: String): Any? = lookup(key)

    fun reportMissing(message: String, key: String) {
        Log.w(TAG, "$message: no component '$key'")
    }

    fun reportTypeMismatch(message: String, key: String, expected: String) {
        Log.w(TAG, "$message: component '$key' is not $expected")
    }

    /**
     * Shows the loaded component, playing it at once or not; postRunnable then runs through the
     * Dispatcher when onReadyRunnable, else here.
     */
    fun runOnLoader(
        handle: ResultHandle<Any?, Nothing?>,
        onReadyRunnable: Boolean,
        playImmediately: Boolean,
        postRunnable: DispatchTask,
    ) {
        applied = handle
        playing = playImmediately
        if (onReadyRunnable) Dispatcher.post(postRunnable) else postRunnable.run()
    }

    /** Starts waiting for the user's input; the input's listener releases it. */
    fun awaitInput(): PendingInput = PendingInput().also { pending = it }

    fun pendingInput(): PendingInput? = pending

    inner class PendingInput {
        fun release() {
            if (pending === this) pending = null
        }
    }

    class CoroutineDispatchers {
        fun io(): CoroutineContext = Dispatchers.IO
    }

    companion object {
        private const val TAG = "AdController"

        fun reportMissing(controller: AdController, message: String, key: String) =
            controller.reportMissing(message, key)

        fun reportMismatch(controller: AdController, message: String, key: String, expected: String) =
            controller.reportTypeMismatch(message, key, expected)

        @Suppress("UNCHECKED_CAST")
        fun applyComponent(
            target: AdController,
            handle: ResultHandle<*, *>,
            onReadyRunnable: Boolean,
            playImmediately: Boolean,
            postRunnable: DispatchTask,
        ) = target.runOnLoader(handle as ResultHandle<Any?, Nothing?>, onReadyRunnable, playImmediately, postRunnable)

        fun scopeOf(owner: AdController, controller: AdController): CoroutineScope = controller.scope

        fun dispatchersOf(owner: AdController, controller: AdController) = CoroutineDispatchers()
    }
}
