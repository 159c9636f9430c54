// Stand-ins for RevenueCat's logging by intent: the log call that checks the configured level
// before building the message (an intent without a level is always logged as an error), and its
// error message lambda (like LazyMessage2, the text names the intent, the message number and the
// exception's message).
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

class OfferingsData
