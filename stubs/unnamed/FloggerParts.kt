// Stand-ins for Flogger parts: a log record's data (timestamp, log site), the log site formatter
// (appends the site as given) and the message formatter.
package unnamed

class LogRecordData(@JvmField val timestampNanos: Long, @JvmField val logSite: Any?)

object LogSiteFormatter {
    @JvmStatic
    fun append(kind: Int, logSite: Any, builder: StringBuilder) {
        builder.append(logSite)
    }
}

class LogMessageFormatter
