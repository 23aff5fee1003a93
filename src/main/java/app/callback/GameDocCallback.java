package app.callback;

import org.json.JSONObject;

/**
 * Result of a user-data request: the value stored under the request's key, or an error.
 */
public abstract class GameDocCallback implements UserServiceCallback {

    public abstract void onResult(String data);

    public abstract void onError(String data, String code);

    @Override
    public void onSuccess(JSONObject reply, String key) {
        JSONObject data = reply.optJSONObject("data");
        onResult(data == null ? "" : data.optString(key));
    }

    @Override
    public void onError(String msg, String code, String key) {
        onError(msg, code);
    }

    @Override
    public void onOffline(String key) {
        onError("offline", "-99");
    }
}
