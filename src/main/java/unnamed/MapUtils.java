/*
 * Sizes hash maps ahead of filling them, and copies maps in order.
 */
package unnamed;

/** Map helpers. */
public final class MapUtils {
    private MapUtils() {}

    /** A hash map capacity that holds the given number of entries without rehashing. */
    public static int mapCapacity(int expectedSize) {
        // Inverts the default 0.75 load factor: 12 entries give ceil(16.0) = 16, while below 3 it
        // adds one, so 2 gives 3.
        return expectedSize < 3 ? expectedSize + 1 : (int) Math.ceil(expectedSize / 0.75);
    }

    /** A new mutable copy of map, in its order. */
    public static java.util.LinkedHashMap copyOf(java.util.Map map) {
        return new java.util.LinkedHashMap(map);
    }
}
