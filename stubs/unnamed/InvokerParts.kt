// Stand-ins for bundled libraries' classes: RefreshRunner runs a block with a refresh flag
// (runWithRefresh), RefreshBlock is the block holding its owner, error callback and flags; and the
// retry policy that retryContinuation executes.
package unnamed

fun interface RefreshRunner {
    fun runWithRefresh(forceRefresh: Boolean, block: RefreshBlock): Any?
}

class RefreshBlock(
    @JvmField val owner: RefreshRunner,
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
