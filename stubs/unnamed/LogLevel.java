// Stands in for RevenueCat's log levels, in their order (the constants the app's files name).
package unnamed;

public enum LogLevel {
    /**
     * Lacks ERROR, which RevenueCat's LogLevel has after WARN.
     */
    VERBOSE, DEBUG, INFO, WARN
}
