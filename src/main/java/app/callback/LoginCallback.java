package app.callback;

/**
 * What a login caller hears: login results, state changes, logout, unregister and offline.
 */
public interface LoginCallback {

    void onLoginStateChanged(boolean loggedIn);

    void onLoginFailed(String code, String msg);

    void onLoginSucceeded();

    /** Whether status views and toasts may be shown for this caller. */
    boolean isUiEnabled();

    boolean isNeedUI();

    /** 1 when the account was unregistered, 0 when not. */
    void onUnregisterResult(int result);

    void onLogoutResult(boolean success);

    void onLogoutSuccess();

    void onOffline();
}
