// Stand-ins for the Guava future internals that CompleteRunnable works on: the future it completes,
// the source future whose value it takes, and the atomic helper that swaps the value.
package unnamed

class TaskFuture {
    @Volatile @JvmField var value: Any? = null
    @JvmField var done = false

    companion object {
        @JvmStatic fun getFutureValue(source: SourceFuture): Any? = source.value
        /**
         * Only sets done; Guava's complete also releases waiting threads and runs the future's
         * listeners.
         */
        @JvmStatic fun complete(future: TaskFuture) { future.done = true }
    }
}

class SourceFuture(@JvmField val value: Any?)

class FutureAtomics {
    fun compareAndSetValue(future: TaskFuture, expect: Any?, update: Any?): Boolean = synchronized(future) {
        if (future.value !== expect) return false
        future.value = update
        true
    }

    companion object { @JvmField val helper = FutureAtomics() }
}
