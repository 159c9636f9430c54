// Stand-ins for Guava's MapMaker settings and the internal map behind its interners: one segment
// of entries found by an equal key; the entry helper makes entries that hold their key strongly or
// weakly (a cleared weak key reads null). MapConfig.prepare is what the offerings kind calls.
package unnamed

import java.lang.ref.Reference
import java.lang.ref.WeakReference

enum class KeyEquivalence { EQUALS }

enum class Strength { STRONG, WEAK }

enum class DummyValue { VALUE }

class MapConfig {
    @JvmField
    var keyEquivalence: Any? = null

    @JvmField
    var keyStrength: Any? = null

    fun prepare() {}
}

class InternEntry(private val ref: Any, @JvmField val value: Any?) {
    val key: Any?
        get() = if (ref is Reference<*>) ref.get() else ref
}

interface EntryHelper {
    fun newEntry(key: Any, value: Any?): InternEntry
}

class StrongEntryHelper private constructor() : EntryHelper {
    override fun newEntry(key: Any, value: Any?) = InternEntry(key, value)

    companion object {
        @JvmField
        val INSTANCE = StrongEntryHelper()
    }
}

class WeakEntryHelper private constructor() : EntryHelper {
    override fun newEntry(key: Any, value: Any?) = InternEntry(WeakReference(key), value)

    companion object {
        @JvmField
        val INSTANCE = WeakEntryHelper()
    }
}

/**
 * Ignores config: keys always match by equals, where Guava's map uses the configured key
 * equivalence.
 */
class InternMap(config: MapConfig, @JvmField val helper: EntryHelper) {
    /**
     * Cleared weak entries stay in this list; Guava's map purges them as it drains its reference
     * queue.
     */
    private val entries = ArrayList<InternEntry>()

    fun hash(key: Any): Int = key.hashCode()

    /** The stand-in keeps a single segment: the map itself. */
    fun segmentFor(hash: Int): InternMap = this

    @Synchronized
    fun getEntry(hash: Int, key: Any): InternEntry? = entries.firstOrNull { it.key == key }

    /** The value of a live entry for an equal key, else adds an entry and returns null. */
    @Synchronized
    fun putIfAbsent(key: Any?, value: Any?): Any? {
        val found = getEntry(hash(key!!), key)
        if (found?.key != null) {
            return found.value
        }
        entries.remove(found)
        entries.add(helper.newEntry(key, value))
        return null
    }
}
