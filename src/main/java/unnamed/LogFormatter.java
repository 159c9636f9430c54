package unnamed;

/** Text joining for messages. */
public final class LogFormatter {
    private LogFormatter() {}

    public static String join(String first, String separator, String second) {
        return String.join(separator, first, second);
    }
}
