// Stand-in for BidMachine's TaskRunner: runs a task's steps, reporting a failure to the task.
package io.bidmachine.util;

import io.bidmachine.rendering.internal.DispatchTask;

public final class TaskRunner {

    private TaskRunner() {
    }

    /** Executes, then onDone; a failure goes to onError instead of onDone. Never calls task.run(). */
    public static void run(DispatchTask task) {
        try {
            task.execute();
        } catch (Throwable t) {
            task.onError(t);
            return;
        }
        task.onDone();
    }
}
