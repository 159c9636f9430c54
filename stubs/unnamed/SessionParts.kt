// Stand-ins for Firebase Sessions' parts that BackgroundWorkCoroutine case 0 hands to when the app
// comes to the foreground: the session coordinator (its data store, session generator, lifecycle
// processor and current session, whether a new session is due, the session changes it was told of),
// the session data and details, the update handed to the store and the one launched for the processor.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

data class SessionData(val sessionDetails: SessionDetails, val backgroundTime: Long?)

class SessionDetails(@JvmField val sessionId: String)

fun interface SessionStore {
    fun updateData(transform: Any?, continuation: Continuation<Any?>): Any?
}

fun interface SessionGenerator {
    fun generateNewSession(current: SessionDetails): SessionDetails
}

class SessionLifecycleProcessor(@JvmField val backgroundContext: CoroutineContext) {
    /** The sessions that SessionUpdateAction handed it. */
    @JvmField val updates = ArrayList<SessionDetails>()
}

class SessionCoordinator(
    @JvmField val dataStore: SessionStore,
    @JvmField val sessionGenerator: SessionGenerator,
    @JvmField val lifecycleProcessor: SessionLifecycleProcessor,
    @JvmField val sessionDue: Boolean,
) {
    @JvmField var currentSession: SessionData? = null
    @JvmField val changes = ArrayList<Pair<String, ForegroundSource>>()

    /**
     * Gives the fixed sessionDue whatever data holds, while Firebase Sessions decides from how
     * long the app stayed in the background.
     */
    fun shouldGenerateNewSession(data: SessionData): Boolean = sessionDue

    companion object {
        fun notifySessionChanged(coordinator: SessionCoordinator, sessionId: String, source: ForegroundSource, continuation: Continuation<Any?>): Any? {
            coordinator.changes.add(sessionId to source)
            return Unit
        }
    }
}

enum class ForegroundSource { FALLBACK }

/** The foreground update (kind 1) that the data store is handed. */
class ForegroundUpdate(@JvmField val coordinator: SessionCoordinator, completion: Continuation<Any?>?, kind: Int)

class SessionUpdateAction(
    @JvmField val processor: SessionLifecycleProcessor,
    @JvmField val session: SessionDetails,
    completion: Continuation<Any?>?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        processor.updates.add(session)
        return Unit
    }
}
