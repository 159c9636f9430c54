// Stands in for the bundled library classes that TaskDispatcher's kinds name only by their
// obfuscated short names: RevenueCat's event syncer, posters, purchase callbacks and test store
// (kinds 1, 3, 4, 7 to 10, 13), a keyed task queue (kind 6) and a keyed value lookup (kind 14 on).
// The Compose ones (kinds 0, 5) are in ComposeParts.kt, the record plugin's (11, 12) in RecordParts.kt.
package unnamed

/** RevenueCat's events syncer: runs the task handed to it. */
class ce1 {
    companion object {
        @JvmStatic fun a(syncer: ce1, task: Runnable) = task.run()
    }
}

/** RevenueCat's callback for flushed events. */
fun interface xg4 {
    fun a(events: List<*>)
}

/** A merged task chosen by kind: 14 hands events to an xg4 callback; 23 and 24 call a Function1 with the value. */
class yk(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        if (kind == 14) (a as xg4).a(b as List<*>) else (a as (Any?) -> Any?).invoke(b)
    }
}

/** Posts a task: runs it. */
class ad3 {
    fun b(task: Runnable) = task.run()
}

class bd3

class oc3

/** RevenueCat's store transaction as the test store builds it. */
class aw4(
    @JvmField val orderId: String?, @JvmField val productIds: List<String>, type: bu3,
    purchaseTime: Long, @JvmField val purchaseToken: String, purchaseState: kx3,
    @JvmField val isAutoRenewing: Boolean?, signature: String?, @JvmField val originalJson: org.json.JSONObject,
    presentedOfferingContext: cs3?, storeUserId: String?, purchaseType: lx3,
    marketplace: String?, subscriptionOptionId: String?,
    @JvmField val subscriptionOptionIdForProductIds: Map<*, *>?, replacementMode: Any?,
)

class xx3

class st0

fun interface cx3 {
    fun a(transaction: aw4?, error: st0?)
}

/** An owner with a store c queried by id and a listener i of errors. */
class qz3(@JvmField val c: Store, @JvmField val i: ErrorListener) {
    fun interface Store {
        fun p(id: String, onSuccess: d5, onError: ny3)
    }

    fun interface ErrorListener {
        fun l(error: st0?, id: String?)
    }
}

class m24

/** Merged callbacks: each holds what its kind needs. */
class d5(owner: qz3, request: m24, @JvmField val id: String, @JvmField val kind: Int)

class ny3(owner: qz3, request: m24, @JvmField val kind: Int)

/** RevenueCat's billing with its purchases listener. */
open class ry {
    @JvmField var listener: Updates? = null

    fun l() = listener

    fun interface Updates {
        fun w(purchases: List<aw4>)
    }
}

/** The test store's billing. */
class ko4 : ry()

/** A store product: id a, type, and its default option f(). */
class f55(@JvmField val a: String, @JvmField val type: bu3, @JvmField val option: Option?) {
    fun f() = option

    class Option(@JvmField val id: String?)
}

class cs3

enum class bu3 { SUBS }

enum class kx3 { PURCHASED }

enum class lx3 { GOOGLE_PURCHASE }

/** Keyed task queues: per key, the tasks waiting their turn, the head running. */
class ut2 {
    @JvmField val a = HashMap<String, ArrayDeque<(Any?) -> Any?>>()
}

fun interface sq3 {
    fun invoke(value: Any?)
}

class o20(@JvmField val b: Any?)

/** A keyed value store. */
class r9(@JvmField val values: Map<String, Any?>) {
    fun j(key: String) = values[key]
}
