// Stand-ins for the Firebase parts that DispatchAdapter's Crashlytics kind takes: the deferred
// component's handler (ProviderReadyHandler) given its Provider (InstanceProvider); Remote Config's
// interop (ConfigInterop) and component (ConfigComponent), whose state holds the rollouts subscription
// (PurchaseOperation); a rollouts subscriber, the fetch (TaskSource) and the notifier run when it is done.
package unnamed

interface ProviderReadyHandler {
    fun registerSubscriber(provider: InstanceProvider?)
}

fun interface InstanceProvider {
    fun get(): Any?
}

interface ConfigInterop

class ConfigComponent(private val state: State) : ConfigInterop {
    fun getState() = state

    class State(@JvmField val rollouts: PurchaseOperation?)
}

interface RolloutsSubscriber

fun interface TaskSource {
    fun fetch(): AsyncOperation
}

/** Notifies the subscriber (kind 10) of the operation's rollouts once the pending fetch is done. */
class SubscriberNotifier(
    kind: Int,
    operation: Any?,
    @JvmField val pending: Any?,
    @JvmField val subscriber: Any?,
)
