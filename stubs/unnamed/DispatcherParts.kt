// Stands in for the bundled library classes that TaskDispatcher's kinds name: RevenueCat's event
// syncer, posters, purchase callbacks and test store (kinds 1, 3, 4, 7 to 10, 13), a keyed task queue (kind 6) and a keyed value lookup (kind 14 on).
// The Compose ones (kinds 0, 5) are in ComposeParts.kt, the record plugin's (11, 12) in RecordParts.kt.
package unnamed

/** RevenueCat's events syncer: runs the task handed to it. */
class EventSyncer {
    companion object {
        @JvmStatic fun execute(syncer: EventSyncer, task: Runnable) = task.run()
    }
}

/** RevenueCat's callback for flushed events. */
fun interface FlushCallback {
    fun onFlushed(events: List<*>)
}

/** A merged task chosen by kind: 14 hands events to a FlushCallback; 23 and 24 call a Function1 with the value. */
class CallbackTask(@JvmField val kind: Int, @JvmField val callback: Any?, @JvmField val value: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        if (kind == 14) (callback as FlushCallback).onFlushed(value as List<*>) else (callback as (Any?) -> Any?).invoke(value)
    }
}

/** Posts a task: runs it. */
class TaskPoster {
    fun post(task: Runnable) = task.run()
}

class bd3

class oc3

/** RevenueCat's store transaction as the test store builds it. */
class StoreTransaction(
    @JvmField val orderId: String?, @JvmField val productIds: List<String>, type: ProductType,
    purchaseTime: Long, @JvmField val purchaseToken: String, purchaseState: PurchaseState,
    @JvmField val isAutoRenewing: Boolean?, signature: String?, @JvmField val originalJson: org.json.JSONObject,
    presentedOfferingContext: PresentedOfferingContext?, storeUserId: String?, purchaseType: PurchaseType,
    marketplace: String?, subscriptionOptionId: String?,
    @JvmField val subscriptionOptionIdForProductIds: Map<*, *>?, replacementMode: Any?,
)

class TransactionError

class StoreError

fun interface TransactionCallback {
    fun onResult(transaction: StoreTransaction?, error: StoreError?)
}

/** A client with a store queried by id and a listener of errors. */
class StoreClient(@JvmField val store: Store, @JvmField val errorListener: ErrorListener) {
    fun interface Store {
        fun query(id: String, onSuccess: StoreSuccessCallback, onError: StoreErrorCallback)
    }

    fun interface ErrorListener {
        fun onError(error: StoreError?, id: String?)
    }
}

class StoreRequest

/** Merged callbacks: each holds what its kind needs. */
class StoreSuccessCallback(client: StoreClient, request: StoreRequest, @JvmField val id: String, @JvmField val kind: Int)

class StoreErrorCallback(client: StoreClient, request: StoreRequest, @JvmField val kind: Int)

/** RevenueCat's billing with its purchases listener. */
open class Billing {
    @JvmField var purchasesUpdatedListener: PurchasesUpdatedListener? = null

    fun interface PurchasesUpdatedListener {
        fun onPurchasesUpdated(purchases: List<StoreTransaction>)
    }
}

/** The test store's billing. */
class TestStoreBilling : Billing()

/** A store product: id, type, and its default option. */
class StoreProduct(@JvmField val id: String, @JvmField val type: ProductType, @JvmField val defaultOption: Option?) {
    class Option(@JvmField val id: String?)
}

class PresentedOfferingContext

enum class ProductType { SUBS }

enum class PurchaseState { PURCHASED }

enum class PurchaseType { GOOGLE_PURCHASE }

/** Keyed task queues: per key, the tasks waiting their turn, the head running. */
class KeyedTaskQueues {
    @JvmField val byKey = HashMap<String, ArrayDeque<(Any?) -> Any?>>()
}

fun interface LookupCallback {
    fun invoke(value: Any?)
}

class ValuesHolder(@JvmField val values: Any?)

/** A keyed value store. */
class KeyedValues(@JvmField val values: Map<String, Any?>) {
    fun get(key: String) = values[key]
}
