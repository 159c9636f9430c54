// Stands in for the coroutine library's continuation base (Kotlin's ContinuationImpl, which Kotlin
// code outside the library cannot extend): takes the completion; invokeSuspend re-enters the
// suspended function.
package unnamed

/**
 * The completion is dropped here, while Kotlin's ContinuationImpl keeps it.
 */
abstract class ContinuationImpl(completion: ContinuationImpl?) {
    abstract fun invokeSuspend(result: Any?): Any?
}
