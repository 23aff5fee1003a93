package app.offsite;

import app.callback.ActionCallback;
import app.callback.LoginCallback;
import app.login2.AccountUtils;

/**
 * Login status of the adapters: loading, the status view ("0" running, "1" success, "2" failure)
 * and the offsite (logged in elsewhere) notice. This app has no login screens, so each change is
 * only logged, nothing is left to dismiss, and a status view's action fires at once.
 */
public abstract class OffsiteLogin {

    public static void setLoading(boolean uiEnabled, boolean on) {
        log("loading " + on + " ui " + uiEnabled);
    }

    public static void dismissLoading() {
    }

    public static void showStatus(boolean uiEnabled, String newStatus, ActionCallback action) {
        log("status " + newStatus + " ui " + uiEnabled);
        if (action != null) {
            action.onAction();
        }
    }

    public static void dismissStatus() {
    }

    public static void releaseStatus() {
    }

    /**
     * Toasts are allowed; each adapter also asks its callback's isUiEnabled.
     */
    public static boolean isToastEnabled() {
        return true;
    }

    /**
     * Code "-4": the caller is told that no user is logged in.
     */
    public static void notifyNotLoggedIn(LoginCallback callback) {
        log("not logged in");
        if (callback != null) {
            callback.onLoginFailed("-4", "not logged in");
        }
    }

    /**
     * The account was signed in elsewhere and its data has been cleared.
     */
    public static void notifyOffsite(LoginCallback callback) {
        log("offsite, ui " + (callback != null && callback.isUiEnabled()));
    }

    private static void log(String msg) {
        AccountUtils.logAccount("OffsiteLogin ---" + msg);
    }
}
