/*
 * An object that writes its own state into the given MessageDigest.
 */
package app.options;

import java.security.MessageDigest;

public interface DigestUpdater {
    void updateDigest(MessageDigest digest);
}
