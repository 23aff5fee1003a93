package app.callback;

import com.common.account.bean.LoginResultBean;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Result of a login, logout, unregister or relogin request, with the reply read as a
 * LoginResultBean. onOffline and onTokenInvalid are the same "-99" event: override either.
 */
public abstract class LoginBaseCallback implements UserServiceCallback {

    public abstract void onSuccess(LoginResultBean result);

    public abstract void onError(String msg, String code);

    public void onOffline() {
        onTokenInvalid();
    }

    public void onTokenInvalid() {
    }

    @Override
    public void onSuccess(JSONObject data, String key) {
        onSuccess(new Gson().fromJson(data.toString(), LoginResultBean.class));
    }

    @Override
    public void onError(String msg, String code, String key) {
        onError(msg, code);
    }

    @Override
    public void onOffline(String key) {
        onOffline();
    }
}
