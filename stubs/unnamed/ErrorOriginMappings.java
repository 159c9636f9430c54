// Stands in for the compiler's switch table over log intents: case 1 logs at debug, 2 as an error, 3 at
// warn, 4 at info (the callers' switches give the other cases the same levels).
package unnamed;

public final class ErrorOriginMappings {
    public static final int[] $SwitchMap$unnamed$ErrorOrigin = new int[LogIntent.values().length];

    static {
        for (LogIntent intent : LogIntent.values()) {
            LogLevel level = intent.level;
            $SwitchMap$unnamed$ErrorOrigin[intent.ordinal()] = level == null ? 2 : level == LogLevel.DEBUG ? 1
                    : level == LogLevel.WARN ? 3 : level == LogLevel.INFO ? 4 : 0;
        }
    }
}
