/*
 * Routes a log line to a Logger2 method chosen by level, and collects type bindings in a shared
 * list. logWithPrefix builds the tag first and then picks the handler method. bind and tag build
 * nested Object arrays, and register appends them to registered.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Injector {
    private Injector() {
    }

    /** Logs message through handler at level, tagged with the prefix and the level's name. */
    public static void logWithPrefix(LogLevel level, StringBuilder prefix, Logger2 handler, String message) {
        // LogFormatter.format appends the level name to prefix itself, so the caller's builder
        // grows on each call.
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
            // Every level other than VERBOSE, DEBUG and INFO is logged through warn.
            default:
                handler.warn(tag, message);
        }
    }

    // Stand-in for the registry that bundled Firebase parts register their type bindings with: a
    // binding is a type with its target, a tag wraps a binding, and registered bindings are kept.
    public static final List<Object[]> registered = new ArrayList<>();

    public static Object[] bind(Class<?> type, Object target) {
        return new Object[] {type, target};
    }

    public static Object[] tag(Object[] binding, int tag) {
        // The result nests the binding inside another array: {{type, target}, tag}.
        return new Object[] {binding, tag};
    }

    public static void register(Object[] binding) {
        registered.add(binding);
    }
}
