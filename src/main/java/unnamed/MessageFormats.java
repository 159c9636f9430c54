/*
 * Fills %s-style templates with String.format: a missing argument throws
 * MissingFormatArgumentException, and extra arguments are ignored.
 */
package unnamed;

/** Message templates with %s placeholders. */
public final class MessageFormats {
    private MessageFormats() {
    }

    public static String format(String template, Object... args) {
        return String.format(template, args);
    }
}
