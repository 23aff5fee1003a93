/*
 * Receives input results as a ResultCallback and, for valid input, launches a coroutine on the
 * controller's IO dispatcher that resolves the component under key and dispatches the input to it
 * as a ClickTarget. After each result, valid or not, the controller's pending input handle is
 * released.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ClickTarget
import io.bidmachine.rendering.internal.ResultCallback
import io.bidmachine.util.InputResult
import kotlinx.coroutines.launch

class InputResultListener(
    private val controller: AdController,
    private val key: String
) : ResultCallback {

    fun onInputReceived(input: InputResult) {
        // Invalid input starts no coroutine and reaches no component, but the pending handle below
        // is still released.
        if (input.isValid) {
            // Resolve the click target off the caller's thread
            AdController.scopeOf(controller, controller).launch(
                AdController.dispatchersOf(controller, controller).io()
            ) {
                val dispatcher = DispatchInputResult(
                    controller,
                    key,
                    "onClickResolved",
                    ClickTarget::class.java,
                    "TargetObject",
                    input
                )
                dispatcher.dispatch()
            }
        }
        // launch returns without waiting for its block, so this release can run before the
        // component lookup has finished.
        controller.pendingInput()?.let { handle ->
            handle.release()
        }
    }

    override fun onResult(result: Any) {
        // The cast throws ClassCastException when the result is not an InputResult.
        onInputReceived(result as InputResult)
    }
}
