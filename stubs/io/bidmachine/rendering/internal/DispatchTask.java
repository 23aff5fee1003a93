// Stand-in for BidMachine's DispatchTask: a task the rendering controller posts to its Dispatcher.
package io.bidmachine.rendering.internal;

import io.bidmachine.util.TaskRunner;

public interface DispatchTask extends Runnable {

    default void execute() {
    }

    default void onError(Throwable throwable) {
        Logger.log(throwable);
    }

    default void onDone() {
    }

    @Override
    default void run() {
        TaskRunner.run(this);
    }
}
