/*
 * Holds option values keyed by OptionKey, falls back to each key's default when a key is unset,
 * and feeds every stored pair into a MessageDigest. Equality and hash code come from the map
 * contents, so two Options holding the same pairs compare equal. putAll overwrites existing keys
 * with the other instance's values.
 */
package app.options;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import app.collection.OptionsArrayMap;

import java.security.MessageDigest;

public final class Options implements DigestUpdater {
    private final ArrayMap values = new OptionsArrayMap();

    private static void update(OptionKey option, Object value, MessageDigest digest) {
        option.writeDigest(value, digest);
    }

    public Object get(OptionKey option) {
        // Tests containsKey rather than null, so an explicitly stored null is returned instead of
        // the default.
        return this.values.containsKey(option) ? this.values.get(option) : option.getDefaultValue();
    }

    public void putAll(Options from) {
        this.values.putAll((SimpleArrayMap) from.values);
    }

    public Options remove(OptionKey option) {
        this.values.remove(option);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return this.values.equals(other.values);
        }
        return false;
    }

    public Options set(OptionKey key, Object value) {
        this.values.put(key, value);
        return this;
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    public String toString() {
        return "Options{values=" + this.values + '}';
    }

    @Override
    public void updateDigest(MessageDigest digest) {
        // Walks entries in map index order; only stored entries contribute, while defaults of
        // unset keys do not.
        for (int i = 0; i < this.values.size(); i++) {
            OptionKey key = (OptionKey) this.values.keyAt(i);
            Object value = this.values.valueAt(i);
            update(key, value, digest);
        }
    }
}
