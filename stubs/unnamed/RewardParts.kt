// Stand-ins for RevenueCat's reward verification parts: the repository polled for a transaction,
// its poll results and reward items, the mapped rewards, the poll steps and reports (a callback
// report hands on its two values: the reward and all rewards, or the message and code), the
// purchases exception with its error (a transient one may be retryable).
package unnamed

interface RewardRepository {
    suspend fun poll(transactionId: String, appUserId: String?): PollResult
}

sealed interface PollResult

class VerifiedResult(@JvmField val reward: RewardItem, @JvmField val rewards: List<RewardItem>, @JvmField val details: Any?) : PollResult

object StillPending : PollResult

class FailedResult(@JvmField val message: String?, @JvmField val code: Int) : PollResult

object Undetermined : PollResult

sealed interface RewardItem

class ProductRewardItem(@JvmField val id: String, @JvmField val amount: Int) : RewardItem

class PromotionalRewardItem(@JvmField val id: String, @JvmField val amount: Int) : RewardItem

sealed class RewardItemKind : RewardItem {
    object None : RewardItemKind()

    object Other : RewardItemKind()
}

sealed interface MappedReward

class MappedProductReward(@JvmField val id: String, amount: Int) : MappedReward

class MappedPromotionalReward(id: String, amount: Int) : MappedReward

object MappedNone : MappedReward

object MappedOther : MappedReward

sealed interface FetchOutcome

class Reported(@JvmField val report: PollReport) : FetchOutcome

enum class PollStep : FetchOutcome { Pending, TransientError, Unknown }

interface PollReport

interface PollCallbackReport : PollReport {
    fun primaryValue(): Any?

    fun secondaryValue(): Any?
}

class RewardReport(@JvmField val reward: MappedReward, @JvmField val rewards: List<MappedReward>, details: Any?) : PollCallbackReport {
    override fun primaryValue() = reward

    override fun secondaryValue() = rewards
}

class FailedRewardReport(@JvmField val message: String?, @JvmField val code: Int) : PollCallbackReport {
    override fun primaryValue() = message

    override fun secondaryValue() = code
}

class FailureReport(@JvmField val message: String?) : PollReport

enum class PollSummary : PollReport { Unknown, TransientError, TimedOut }

open class ErrorException(@JvmField val error: ErrorInfo, message: String?) : Exception(message)

class TransientException(error: ErrorInfo, message: String?, @JvmField val retryable: Boolean) : ErrorException(error, message)
