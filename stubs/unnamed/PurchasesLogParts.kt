// Stand-ins for RevenueCat's logging by intent: the log call that checks the configured level
// before building the message (an intent without a level is always logged as an error), and its
// message lambdas (like LazyMessage2, the text names the intent and the message number, then the
// exception's message, the error, or the missing products and whether the test store is used).
package unnamed

fun logIntent(intent: LogIntent, message: Function0<*>) {
    val level = intent.level
    if (level == null) {
        Log2.AppLog.error(message() as String, null)
    } else if (LogConfig.level <= level) {
        Injector.logWithPrefix(level, StringBuilder("[Purchases] - "), Log2.AppLog, message() as String)
    }
}

class ErrorLogMessageBuilder(private val intent: LogIntent, private val error: Throwable, private val kind: Int) : () -> String {
    override fun invoke() = "$intent message $kind: ${error.message}"
}

class ErrorLogMessage(private val intent: LogIntent, private val error: ErrorInfo, private val kind: Int) : () -> String {
    override fun invoke() = "$intent message $kind: ${error.code} ${error.message}"
}

class GoogleWarningMessage(private val intent: LogIntent, private val isTestStore: Boolean, private val missing: Set<*>) : () -> String {
    override fun invoke() = "$intent message: missing $missing (test store: $isTestStore)"
}

class OfferingsData
