/*
 * Keeps a suspended HttpFetcher.fetch call's connection, body reference, stream and label between
 * resumptions; invokeSuspend stores the resumed value and calls fetch again with this object.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref

class HttpFetchContinuation(
    @JvmField val owner: HttpFetcher,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    @JvmField var connection: HttpURLConnection? = null
    @JvmField var bodyRef: Ref.ObjectRef<*>? = null
    @JvmField var stream: InputStream? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    @Throws(IOException::class)
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the sign bit makes label negative before fetch is re-entered.
        label = label or Int.MIN_VALUE
        return owner.fetch(null, this)
    }
}
