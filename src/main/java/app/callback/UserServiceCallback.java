package app.callback;

import org.json.JSONObject;

/**
 * Raw reply of a user-service request; key is the data key the request was made for ("" for
 * login requests).
 */
public interface UserServiceCallback {

    void onSuccess(JSONObject data, String key);

    void onError(String msg, String code, String key);

    void onOffline(String key);
}
