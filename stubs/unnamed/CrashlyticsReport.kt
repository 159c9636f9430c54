// Stand-ins for Firebase Crashlytics report parts: the session's base, builder and info holders,
// and the report event with its application and execution, each rebuilt through its builder.
package unnamed

abstract class SessionBase { abstract fun toBuilder(): SessionBuilder }

class SessionBuilder {
    @JvmField var generator: String? = null
    @JvmField var identifier: String? = null
    @JvmField var appQualitySessionId: String? = null
    @JvmField var startedAt = 0L
    @JvmField var endedAt: Long? = null
    @JvmField var crashed = false
    @JvmField var app: AppInfo? = null
    @JvmField var user: UserInfo? = null
    @JvmField var os: OsInfo? = null
    @JvmField var device: DeviceInfo? = null
    @JvmField var events: List<*>? = null
    @JvmField var generatorType = 0
    @JvmField var setFlags = 0
}

class AppInfo
class UserInfo
class OsInfo
class DeviceInfo

class ReportEvent(@JvmField val application: EventApplication) {
    fun toBuilder() = ReportEventBuilder().also { it.application = application }
}

class ReportEventBuilder {
    @JvmField var application: EventApplication? = null
    /**
     * A missing application makes this stub's build() throw NullPointerException; the AutoValue
     * builder in Crashlytics throws IllegalStateException for a missing required property instead.
     */
    fun build() = ReportEvent(application!!)
}

abstract class EventApplication { abstract fun toBuilder(): EventApplicationBuilder }

class EventApplicationImpl(@JvmField val execution: Any?) : EventApplication() {
    override fun toBuilder() = EventApplicationBuilder().also { it.execution = execution }
}

class EventApplicationBuilder {
    @JvmField var execution: Any? = null
    fun build(): EventApplication = EventApplicationImpl(execution)
}

class ApplicationExecution(
    @JvmField val threads: List<*>?, @JvmField val exception: ExceptionInfo?, @JvmField val signal: SignalInfo?,
    @JvmField val detail: ExecutionDetail?, @JvmField val exitInfo: ExitInfo?, @JvmField val binaries: List<*>?,
)

class ExecutionDetail
class ExceptionInfo
class SignalInfo
class ExitInfo
