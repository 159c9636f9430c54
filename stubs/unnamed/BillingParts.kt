// Stand-ins for RevenueCat's Play Billing wrapper parts that DispatchAdapter's purchases kind takes:
// the listener given a billing flow's result and purchases (BillingResultListener), the billing
// session and its config, a purchase (BillingParams), the transaction made from it
// (BillingResultFactory) and the account it is for (AccountKey).
package unnamed

interface BillingResultListener {
    fun buildAndSend(result: BillingFlowResult?, purchases: List<*>)
}

class BillingConfig(@JvmField val accountId: String?)

class BillingParams(val id: String)

class AccountKey(@JvmField val id: String?) {
    companion object {
        @JvmStatic
        fun from(id: String?) = AccountKey(id)
    }
}

/** A transaction made from a purchase for an account. */
class BillingResultFactory(@JvmField val params: BillingParams?, @JvmField val account: AccountKey?) {
    companion object {
        @JvmStatic
        fun create(params: BillingParams?, account: AccountKey?, a: Any?, b: Any?, c: Any?, d: Any?) =
            BillingResultFactory(params, account)
    }
}

/** A billing session: its config, and the last result dispatched to it with its transactions by key. */
class BillingSession(@JvmField val config: Any?) {
    @JvmField
    var result: BillingFlowResult? = null

    @JvmField
    var resultsById: Map<*, *>? = null

    companion object {
        @JvmStatic
        fun dispatchResults(session: BillingSession, result: BillingFlowResult?, resultsById: Map<*, *>?, extra: Any?, mask: Int) {
            session.result = result
            session.resultsById = resultsById
        }
    }
}
