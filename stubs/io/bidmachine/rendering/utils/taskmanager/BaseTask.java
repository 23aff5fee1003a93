// Stand-in for BidMachine's task manager BaseTask: a unit of work the task manager executes.
package io.bidmachine.rendering.utils.taskmanager;

public abstract class BaseTask {

    public abstract void execute();
}
