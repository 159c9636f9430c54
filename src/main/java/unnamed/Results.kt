/*
 * Wraps values and throwables as boxed kotlin.Result objects for Java callers.
 */
package unnamed

/** A kotlin.Result boxed as the value that a Kotlin (Result<T>) -> Unit takes: Java cannot call its box-impl. */
object Results {
    /**
     * The return type is Any, so the inline Result stays boxed and is not unwrapped to its value.
     */
    @JvmStatic fun success(value: Any?): Any = Result.success(value)

    @JvmStatic fun failure(error: Throwable): Any = Result.failure<Any?>(error)
}
