/*
 * Text helpers for concatenation, limit checks and finishing a built string.
 */
package unnamed;

/** String helpers. */
public final class Strings {
    private Strings() {
    }

    /** a followed by b's text ("null" for null). */
    public static String concat(String a, Object b) {
        // Concatenation turns a null on either side into "null", so concat(null, 1) gives "null1".
        return a + b;
    }

    public static void requireNonNegativeLimit(int limit) {
        if (limit < 0) {
            // Zero passes, and only negative limits throw, with the value in the message.
            throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
        }
    }

    /** Appends value and the closing text, then returns the text. */
    public static String closeWith(StringBuilder sb, Object value, Object end) {
        // Appends to the caller's builder, so it keeps the added text after the call.
        return sb.append(value).append(end).toString();
    }
}
