// Stands in for RevenueCat's log configuration: the lowest level that is logged.
package unnamed;

public final class LogConfig {
    public static LogLevel level = LogLevel.INFO;
}
