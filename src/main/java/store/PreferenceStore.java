/*
 * Subclasses supply read and write for one type. get and save share a copy held in memory, and
 * both lock the instance so the loaded flag and value change together. Text and Number are the
 * string and int variants; other stores extend them or PreferenceStore directly.
 */
package store;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * One value kept under one key of a preferences file that is still loading; the first get waits
 * for the file, later gets answer from memory.
 */
public abstract class PreferenceStore<T> {
    /**
     * Stored unchecked; the Future must yield a SharedPreferences.
     */
    private final Future<SharedPreferences> preferences;
    private final String key;
    private T value;
    /**
     * Marks the copy in memory as valid on its own, so a null that read returns is not read again.
     */
    private boolean loaded;

    @SuppressWarnings("unchecked")
    protected PreferenceStore(Future preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    protected abstract T read(SharedPreferences prefs, String key);

    protected abstract void write(SharedPreferences.Editor editor, String key, T value);

    public synchronized T get() {
        if (!loaded) {
            // The first call blocks until the Future completes; a get right after the file starts
            // loading waits for it.
            value = read(prefs(), key);
            loaded = true;
        }
        return value;
    }

    public synchronized void save(T value) {
        // The copy in memory changes first, so a save before any get never reads the file.
        this.value = value;
        loaded = true;
        SharedPreferences.Editor editor = prefs().edit();
        write(editor, key, value);
        // apply writes to disk asynchronously while get already answers the new value from memory.
        editor.apply();
    }

    private SharedPreferences prefs() {
        try {
            return preferences.get();
        } catch (Exception e) {
            // Both an interrupt and a failed load surface from get or save as an unchecked
            // IllegalStateException.
            throw new IllegalStateException("preferences not loaded", e);
        }
    }

    /** A string value, "" when unset. */
    static class Text extends PreferenceStore<String> {
        Text(Future preferences, String key) {
            super(preferences, key);
        }

        @Override
        protected String read(SharedPreferences prefs, String key) {
            return prefs.getString(key, "");
        }

        @Override
        protected void write(SharedPreferences.Editor editor, String key, String value) {
            editor.putString(key, value);
        }
    }

    /** An int value with a default. */
    static class Number extends PreferenceStore<Integer> {
        private final int defaultValue;

        Number(Future preferences, String key, int defaultValue) {
            super(preferences, key);
            this.defaultValue = defaultValue;
        }

        @Override
        protected Integer read(SharedPreferences prefs, String key) {
            // Falls back to the default from the constructor when the key is absent.
            return prefs.getInt(key, defaultValue);
        }

        @Override
        protected void write(SharedPreferences.Editor editor, String key, Integer value) {
            // The Integer is unboxed here, so saving null throws NullPointerException.
            editor.putInt(key, value);
        }
    }
}
