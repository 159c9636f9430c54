/*
 * Hashes a string's UTF-8 bytes with SHA-1 or SHA-256 and returns the digest as single-line Base64
 * text, and declares two abstract listener methods for subclasses to fill in. Any failure during
 * hashing, including a missing algorithm or a null input, is rethrown through sneakyThrow without
 * being wrapped or declared.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Set;

public abstract class DigestEncoder {

    public static final String sha1Base64(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
            byte[] digestBytes = md.digest(bytes);
            // NO_WRAP keeps the output on one line; a 20-byte SHA-1 digest always becomes 28
            // Base64 characters ending in one '=' pad.
            byte[] encoded = Base64.encode(digestBytes,
                    Base64.NO_WRAP);
            return new String(encoded, StandardCharsets.UTF_8);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final String sha256Base64(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            byte[] bytes = input.getBytes(StandardCharsets.UTF_8);

            byte[] hashBytes = digest.digest(bytes);

            // A 32-byte SHA-256 digest becomes 44 Base64 characters, again with one '=' pad and no
            // line breaks.
            return new String(Base64.encode(hashBytes, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    public abstract int countListeners(Scope scope);
    public abstract void registerListeners(Scope scope, Set mutableListeners);

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
