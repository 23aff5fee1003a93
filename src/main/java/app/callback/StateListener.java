/*
 * Callback handed a new boolean state through onStateChanged.
 */
package app.callback;

public interface StateListener {

    void onStateChanged(boolean state);
}
