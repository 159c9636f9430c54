/*
 * Turns an id into a fixed-length SHA-1 hex string.
 */
package unnamed;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class IdUtils {
    private IdUtils() {
    }

    /** The SHA-1 of id's UTF-8 bytes, in 40 lower-case hex digits. */
    public static String hash(String id) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(id.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the digest as positive, and %040x pads with leading
            // zeros, so a digest that starts with zero bytes still gives 40 digits.
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
