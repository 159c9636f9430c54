/*
 * Looks up a map value through Kotlin's getValue, and a key present with a null value returns null
 * rather than throwing.
 */
package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

/** Map helpers. */
public final class Utils {
    private Utils() {
    }

    /** The value for key; NoSuchElementException when map has no such key. */
    public static Object getValue(Object key, Map map) {
        return MapsKt.getValue(map, key);
    }
}
