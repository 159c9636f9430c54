/*
 * Polls a reward repository for a transaction's verification status until a final report arrives
 * or the attempt budget runs out. pollAndReport calls pollRewardStatusUntilDone, which loops over
 * fetchRewardStatus. Every attempt after the first goes through attemptOnce, which runs the
 * scheduler and the onAttempt hook before the poll. fetchRewardStatus turns each poll result or
 * exception into one of two kinds of outcome: a Reported outcome ends the loop, while a pending,
 * transient or unknown step lets it continue. When no report is produced, flags set by those steps
 * choose the summary that is returned.
 */
package unnamed

import java.util.concurrent.CancellationException

internal object RewardVerificationPoller {

    val retryQueue = RetryPolicy(24)

    /**
     * Short label used in the verbose poll log; a verified result includes its reward.
     */
    fun describeResult(result: PollResult): String = when (result) {
        is VerifiedResult -> "verified(reward=${result.reward})"
        StillPending -> "pending"
        is FailedResult -> "failed"
        Undetermined -> "unknown"
    }

    /**
     * Maps each reward item kind to its mapped type, keeping id and amount for product and
     * promotional items.
     */
    fun mapRewardItem(item: RewardItem): MappedReward = when (item) {
        is ProductRewardItem -> MappedProductReward(item.id, item.amount)
        is PromotionalRewardItem -> MappedPromotionalReward(item.id, item.amount)
        RewardItemKind.None -> MappedNone
        RewardItemKind.Other -> MappedOther
    }

    /**
     * Returns true when the scheduler and onAttempt both finish; any other exception becomes false
     * so the caller can stop with a failure report.
     */
    suspend fun attemptOnce(
        onAttempt: suspend Any?.() -> Unit,
        scheduler: () -> Any?,
    ): Boolean =
        try {
            val value = scheduler()
            onAttempt(value)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }

    suspend fun fetchRewardStatus(
        transactionId: String,
        appUserId: String?,
        repository: RewardRepository,
    ): FetchOutcome = try {
        val result = repository.poll(transactionId, appUserId)
        if (LogConfig.level <= LogLevel.VERBOSE) {
            Log2.AppLog.verbose(
                "[Purchases] - ${LogLevel.VERBOSE.name}",
                "Reward verification poll result=${describeResult(result)} transactionId=$transactionId",
            )
        }
        // Verified and failed results are final and end the poll loop; pending and undetermined
        // results let it try again.
        when (result) {
            is VerifiedResult -> Reported(
                RewardReport(
                    mapRewardItem(result.reward),
                    result.rewards.map { mapRewardItem(it) },
                    result.details,
                ),
            )
            is FailedResult -> Reported(FailedRewardReport(result.message, result.code))
            StillPending -> PollStep.Pending
            Undetermined -> PollStep.Unknown
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: ErrorException) {
        val info = e.error
        // Network errors and retryable failures are retried on the next attempt
        val transient = info.code == ErrorCode.NetworkError ||
            (e is TransientException && e.retryable)
        if (transient) {
            if (LogConfig.level <= LogLevel.VERBOSE) {
                Log2.AppLog.verbose(
                    "[Purchases] - ${LogLevel.VERBOSE.name}",
                    "Reward verification poll transient error, retrying: ${info.code} transactionId=$transactionId",
                )
            }
            PollStep.TransientError
        } else {
            // A blank or null detail is dropped, leaving e.message alone; otherwise the detail is
            // appended in parentheses, e.g. "Request failed (timeout)".
            val detail = info.message?.takeIf { !it.isBlank() }
            val message = if (detail != null) "${e.message} ($detail)" else e.message
            Reported(FailureReport(message))
        }
    } catch (e: Exception) {
        // Falls back to the exception class name when the message is null or blank, so the report
        // always has text.
        val message = e.message?.takeIf { !it.isBlank() } ?: e.javaClass.simpleName
        Reported(FailureReport(message))
    }

    suspend fun pollRewardStatusUntilDone(
        transactionId: String,
        appUserId: String?,
        repository: RewardRepository,
        onAttempt: suspend Any?.() -> Unit,
        scheduler: () -> Any?,
        maxAttempts: Int,
    ): PollReport {
        // Setting savedState ends the loop; the two flags record which non-final steps were seen,
        // to pick the summary when attempts run out.
        var attempts = 0
        var savedState: PollReport? = null
        var sawUndetermined = false
        var lastTransient = false
        if (LogConfig.level <= LogLevel.DEBUG) {
            Log2.AppLog.debug(
                "[Purchases] - ${LogLevel.DEBUG.name}",
                "Reward verification poll start transactionId=$transactionId maxAttempts=$maxAttempts",
            )
        }

        while (savedState == null && attempts < maxAttempts) {
            if (LogConfig.level <= LogLevel.VERBOSE) {
                Log2.AppLog.verbose(
                    "[Purchases] - ${LogLevel.VERBOSE.name}",
                    "Reward verification poll attempt ${attempts + 1}/$maxAttempts transactionId=$transactionId",
                )
            }
            val scheduled: Boolean
            // The first attempt polls at once; each later one runs the scheduler and hook first,
            // and a failure there ends polling with a failure report.
            if (attempts > 0) {
                scheduled = attemptOnce(onAttempt, scheduler)
                if (!scheduled) {
                    savedState = FailureReport("Failed to schedule the next reward verification poll attempt.")
                    // continue skips the increment, but the loop exits because savedState is now
                    // set.
                    continue
                }
            } else {
                scheduled = true
            }
            if (scheduled) {
                when (val step = fetchRewardStatus(transactionId, appUserId, repository)) {
                    is Reported -> {
                        savedState = step.report
                        continue
                    }
                    PollStep.Pending -> {
                        // Clearing lastTransient means only a transient error on the last attempt
                        // yields the transient summary.
                        lastTransient = false
                    }
                    PollStep.TransientError -> {
                        lastTransient = true
                    }
                    PollStep.Unknown -> {
                        // sawUndetermined never resets: one unknown result on any attempt makes
                        // the summary Unknown, even if later attempts were transient.
                        sawUndetermined = true
                        lastTransient = false
                    }
                }
            }
            attempts++
        }
        // With no report, Unknown wins over TransientError, which wins over TimedOut. With
        // maxAttempts 3 and steps Pending, TransientError, TransientError, the result is
        // TransientError; maxAttempts 0 returns TimedOut without polling.
        return savedState
            ?: if (sawUndetermined) {
                PollSummary.Unknown
            } else if (lastTransient) {
                PollSummary.TransientError
            } else {
                PollSummary.TimedOut
            }
    }

    suspend fun pollAndReport(
        transactionId: String,
        appUserId: String?,
        repository: RewardRepository,
        onAttempt: suspend Any?.() -> Unit,
        scheduler: () -> Any?,
        maxAttempts: Int,
        report: (Any?, Any?) -> Unit,
    ): PollReport {
        val outcome = pollRewardStatusUntilDone(transactionId, appUserId, repository, onAttempt, scheduler, maxAttempts)
        // Only callback-style reports are passed to report; the outcome is returned whatever its
        // type.
        if (outcome is PollCallbackReport) {
            report(outcome.primaryValue(), outcome.secondaryValue())
        }
        return outcome
    }
}
