// Stand-ins for bundled libraries' classes under obfuscated names: sa4 runs a block with a refresh
// flag (q), hu0 is the block holding its owner, error callback and flags; and the retry policy that
// retryContinuation executes.
package unnamed

fun interface sa4 {
    fun q(forceRefresh: Boolean, block: hu0): Any?
}

class hu0(
    @JvmField val owner: sa4,
    continuation: Any?,
    @JvmField val errorCallback: Function1<*, *>,
    @JvmField val appInBackground: Boolean,
    @JvmField val forceRefresh: Boolean
)

class RetryPolicy(size: Int) {
    /** The times handed to execute. */
    @JvmField val executed = ArrayList<Int>()

    fun execute(times: Int) {
        executed.add(times)
    }
}
