// Stand-ins for the bundled libraries' parts that BackgroundTaskHelper's roles implement or hand
// work to: the roles' interfaces (value lookup, clock, scroll listeners, media3's codec adapter
// factory, the preference summary provider, the trusted web activity display mode, a flag default
// marker), the host component, a shared default instance, a typed binding of a component, media3's
// codec configuration and the adapter over a started MediaCodec; OkHttp's connection pool (pool,
// address, routes, connection with its call references, the call, the misuse report); and
// kotlinx.collections.immutable's persistent ordered set (state holder, links map, its trie node,
// links, the end-of-chain marker).
package unnamed

import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Bundle
import android.view.Surface
import androidx.preference.Preference
import java.io.IOException
import java.net.Socket
import java.util.ArrayDeque
import kotlin.concurrent.atomics.AtomicReference

interface ValueResolver { fun lookupValue(name: String, packageName: String): String? }
interface RealtimeClock { fun getElapsedRealtime(): Long }
interface ScrollLimitListener { fun onScrollLimit(x: Int, y: Int, limit: Int, isMax: Boolean) }
interface ScrollProgressListener { fun onScrollProgress(x: Int, y: Int, progress: Int, total: Int) }
interface CodecAdapterFactory { @Throws(IOException::class) fun openCodec(config: CodecConfig): CodecAdapter }
interface SummarySource { fun getSummary(preference: Preference): CharSequence? }
interface DisplayModeSource { fun buildTrustedBundle(): Bundle }
interface FlagDefaultSource

class HostComponent
class SharedDefaults { companion object { @JvmField val instance = SharedDefaults() } }
class BoundService
class BindingDependency
class TypedBinding(type: Class<*>, @JvmField val dependency: Any?)

class CodecConfig(
    @JvmField val codecInfo: CodecInfo,
    @JvmField val mediaFormat: MediaFormat,
    @JvmField val surface: Surface?,
    @JvmField val crypto: MediaCrypto?,
)

interface CodecAdapter
class DirectCodecAdapter(@JvmField val codec: MediaCodec) : CodecAdapter

class Endpoint
class RouteSet
class ConnectionRegistry { @JvmField val connections = ArrayDeque<PooledConnection>() }

/** Serves the one address it was opened to; multiplexed when it has a multiplexer. */
class PooledConnection(@JvmField val endpoint: Endpoint, @JvmField val socket: Socket?, @JvmField val multiplexer: Any?) {
    @JvmField val calls = ArrayList<CallReference>()
    /**
     * Matches only the identical address object, while OkHttp also checks call limits and
     * new-exchange refusal and may coalesce HTTP/2 to other hosts.
     */
    fun isEligible(address: Endpoint, routes: RouteSet?) = address === endpoint
}

class CallReference(@JvmField val call: CallTracker, @JvmField val tag: Any?)

class CallTracker(@JvmField val callTag: Any?) {
    @JvmField var connection: PooledConnection? = null
    @JvmField var acquired = false
    @JvmField var exchange: Any? = null

    fun currentConnection() = connection

    /** Drops this call's reference from its connection and gives the connection's socket. */
    fun releaseConnection(a: Boolean, b: Boolean, c: Boolean): Socket? {
        // This always gives the socket back, while OkHttp returns one only when the pool decides
        // the now-idle connection must close, and null otherwise.
        val released = connection ?: return null
        released.calls.removeIf { it.call === this }
        connection = null
        return released.socket
    }
}

object PoolAssertions {
    @JvmField var misuses = 0
    fun reportMisuse() {
        misuses++
    }
}

class TrackedObject<T>

object ObserverRegistry { @JvmField val state = AtomicReference<Any>(OrderedSetState(ChainEnd.marker, ChainEnd.marker, LinkMap.EMPTY)) }

class OrderedSetState(@JvmField val first: Any?, @JvmField val last: Any?, @JvmField val links: LinkMap)

class Links(@JvmField val previous: Any?, @JvmField val next: Any?)

object ChainEnd { @JvmField val marker = Any() }

/** An immutable map node; remove gives itself when the key is absent, null when nothing is left. */
class LinkNode(@JvmField val entries: Map<Any?, Any?>) {
    /**
     * Ignores hash and shift, while the library's trie node picks its branch from the hash bits at
     * the given shift.
     */
    fun remove(hash: Int, key: Any?, shift: Int): LinkNode? = when {
        key !in entries -> this
        entries.size == 1 -> null
        else -> LinkNode(entries - key)
    }
}

class LinkMap(@JvmField val root: LinkNode, @JvmField val size: Int) {
    fun get(key: Any?) = root.entries[key]
    fun put(key: Any?, value: Any?) = LinkMap(LinkNode(root.entries + (key to value)), if (key in root.entries) size else size + 1)

    companion object { @JvmField val EMPTY = LinkMap(LinkNode(emptyMap()), 0) }
}
