/*
 * Joins two strings with a separator and builds a log tag from a prefix and a level name.
 */
package unnamed;

/** Text joining for messages. */
public final class LogFormatter {
    private LogFormatter() {}

    public static String join(String first, String separator, String second) {
        return String.join(separator, first, second);
    }

    /** The prefix followed by the level's name. */
    public static String format(LogLevel level, StringBuilder prefix) {
        // Appends to the given builder, so the prefix passed in changes: "App/" with DEBUG becomes
        // "App/DEBUG".
        return prefix.append(level.name()).toString();
    }
}
