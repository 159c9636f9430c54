// Stands in for RevenueCat's log intents, each with its level (null: always logged as an error).
package unnamed;

public enum LogIntent {
    DEBUG(LogLevel.DEBUG), RC_SUCCESS(LogLevel.DEBUG), GOOGLE_ERROR(null), WARNING(LogLevel.WARN), AMAZON_ERROR(null),
    GOOGLE_WARNING(LogLevel.WARN), RC_ERROR(null);

    public final LogLevel level;

    LogIntent(LogLevel level) {
        this.level = level;
    }
}
