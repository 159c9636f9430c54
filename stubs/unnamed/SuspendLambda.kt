// Stands in for Kotlin's suspend-lambda base (kotlin.coroutines.jvm.internal.SuspendLambda, internal
// to the standard library, so Kotlin code outside it cannot extend it): a continuation holding its
// completion; resuming re-enters invokeSuspend and hands its outcome, unless it suspended again, to
// the completion. throwOnFailure (the library's, internal too) rethrows a failed resume's exception.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class SuspendLambda(arity: Int, @JvmField val completion: Continuation<Any?>?) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = completion?.context ?: EmptyCoroutineContext

    abstract fun create(value: Any?, completion: Continuation<*>): Continuation<*>

    /** Gets the resumed value, or a failed Result. */
    abstract fun invokeSuspend(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome = runCatching { invokeSuspend(if (result.isSuccess) result.getOrNull() else result) }
        // Resumes the completion by a direct call, while the standard library unwinds completions
        // in a loop and releases the intercepted continuation.
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) completion?.resumeWith(outcome)
    }
}

fun throwOnFailure(result: Any?) {
    if (result is Result<*>) result.getOrThrow()
}
