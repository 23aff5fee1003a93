package app.options;

import java.security.MessageDigest;

/**
 * A key of Options: its default value and how a value of it feeds a digest.
 */
public interface OptionKey {
    Object getDefaultValue();

    void writeDigest(Object value, MessageDigest digest);
}
