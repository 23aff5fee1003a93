package store;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Future;

/**
 * The properties added to every event (or report) of one key, a JSON object, empty when unset.
 */
public class SessionStore extends PreferenceStore<JSONObject> {
    public SessionStore(Future preferences) {
        super(preferences, "sessionProperties");
    }

    @Override
    protected JSONObject read(SharedPreferences prefs, String key) {
        try {
            return new JSONObject(prefs.getString(key, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    protected void write(SharedPreferences.Editor editor, String key, JSONObject value) {
        editor.putString(key, value == null ? "{}" : value.toString());
    }
}
