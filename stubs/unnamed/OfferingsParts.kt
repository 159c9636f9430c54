// Stand-ins for RevenueCat's offerings and purchase parts that PurchasesTask's kinds act on: the
// callbacks they hand results to, the offerings builder with its configuration (store) and
// factory, built offerings (offering by id, each with its products), package references and the
// package factory (a package is its offering's product with the reference's id; none found is an
// IllegalArgumentException), the fulfillment handler (billing, product details, bridge), the
// launch's result handler, and the batch runner (once every item has a queued result, onResult
// gets the results in order).
package unnamed

import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentLinkedQueue

fun interface OfferingsCallback {
    fun invoke(productData: LinkedHashMap<*, *>, errors: LinkedHashMap<*, *>)
}

fun interface OfferingsResultCallback {
    fun invoke(result: OfferingsResult)
}

fun interface ActionScheduler {
    fun invoke(product: Any?, packages: List<*>)
}

enum class Store { TEST_STORE }

class PurchaseConfig(@JvmField val store: Store?)

fun interface OfferingsFactory {
    fun createOfferings(offeringsJson: JSONObject, productData: Map<*, *>, store: Store?): OfferingsBuilderResult
}

class OfferingsBuilder(@JvmField val config: PurchaseConfig, @JvmField val offeringsFactory: OfferingsFactory)

class ProductData(@JvmField val productIdentifier: String)

class Offering(@JvmField val products: List<ProductData>)

class OfferingsBuilderResult(@JvmField val offerings: Map<String, Offering>) {
    fun getOffering(id: String): Offering? = offerings[id]
}

class OfferingsResult(@JvmField val offerings: OfferingsBuilderResult, productIds: Set<*>, @JvmField val missing: Set<*>)

class PackageReference(@JvmField val offeringId: String, @JvmField val packageId: String)

class ErrorCallbackHandler {
    companion object {
        @JvmStatic
        fun createPackage(offerings: OfferingsBuilderResult, reference: PackageReference): ProductData =
            offerings.getOffering(reference.offeringId)?.products?.firstOrNull { it.productIdentifier == reference.packageId }
                ?: throw IllegalArgumentException("No package ${reference.packageId} in offering ${reference.offeringId}")
    }
}

class PurchaseParams

interface PurchaseListener

class FulfillmentHandler(@JvmField val launcher: BillingClientWrapper, @JvmField val productDetails: Any?, val bridge: BridgeAdapter?)

class LaunchResultHandler(
    kind: Int,
    handler: FulfillmentHandler,
    params: PurchaseParams,
    listener: PurchaseListener,
)

class BatchResult(@JvmField val value: Any?)

class BatchItem(@JvmField val value: Any?)

class BatchRunner {
    companion object {
        @JvmStatic
        fun runRemaining(items: List<*>, queue: ConcurrentLinkedQueue<*>, onResult: Function1<Any?, *>, onFailure: Function1<Any?, *>) {
            if (queue.size >= items.size) onResult.invoke(queue.map { (it as BatchItem).value })
        }
    }
}
