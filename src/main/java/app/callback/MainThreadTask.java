/*
 * A task with a single run method that takes and returns nothing.
 */
package app.callback;

public interface MainThreadTask {

    void run();
}
