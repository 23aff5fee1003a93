package store;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * Whether tracking is on for one key; on until something saves false.
 */
public class StateStore extends PreferenceStore<Boolean> {
    public StateStore(Future preferences) {
        super(preferences, "enableFlag");
    }

    @Override
    protected Boolean read(SharedPreferences prefs, String key) {
        return prefs.getBoolean(key, true);
    }

    @Override
    protected void write(SharedPreferences.Editor editor, String key, Boolean value) {
        editor.putBoolean(key, value);
    }
}
