// Stand-in for the Facebook Login SDK: a login started here ends with the next activity result:
// success when a test has set the current access token, "cancelled" otherwise.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private FacebookCallback callback;
    private boolean loginPending;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        loginPending = true;
    }

    /** Called by CallbackManager.onActivityResult; false when no login was waiting. */
    @SuppressWarnings("unchecked")
    public boolean deliverResult() {
        if (!loginPending || callback == null) {
            return false;
        }
        loginPending = false;
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) {
            callback.onSuccess(token);
        } else {
            callback.onCancel();
        }
        return true;
    }
}
