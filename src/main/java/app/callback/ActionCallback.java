package app.callback;

/**
 * Runs when a status view's action fires.
 */
public interface ActionCallback {

    void onAction();
}
