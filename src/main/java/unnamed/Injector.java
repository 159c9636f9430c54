package unnamed;

public final class Injector {
    private Injector() {
    }

    /** Logs message through handler at level, tagged with the prefix and the level's name. */
    public static void logWithPrefix(LogLevel level, StringBuilder prefix, Logger2 handler, String message) {
        String tag = LogFormatter.format(level, prefix);
        switch (level) {
            case VERBOSE:
                handler.verbose(tag, message);
                break;
            case DEBUG:
                handler.debug(tag, message);
                break;
            case INFO:
                handler.info(tag, message);
                break;
            default:
                handler.warn(tag, message);
        }
    }
}
