// Stands in for RevenueCat's log intents, each with its level (null: always logged as an error).
package unnamed;

public enum LogIntent {
    DEBUG(LogLevel.DEBUG), RC_SUCCESS(LogLevel.DEBUG), GOOGLE_ERROR(null), WARNING(LogLevel.WARN);

    public final LogLevel level;

    LogIntent(LogLevel level) {
        this.level = level;
    }
}
