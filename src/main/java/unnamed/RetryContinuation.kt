/*
 * Runs the given retry policy's execute with the supplied count.
 */
package unnamed

internal suspend fun retryContinuation(policy: RetryPolicy, times: Int) {
    policy.execute(times)
}
