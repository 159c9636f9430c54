/*
 * Copies a map without the entries whose value is null, keeping the source's iteration order.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapFilters {
    private MapFilters() {
    }

    /** The entries of map whose value is not null, in order. */
    public static Map withoutNulls(Map<?, ?> map) {
        LinkedHashMap result = new LinkedHashMap();
        // Only values are checked, so a null key with a non-null value is copied, and an empty map
        // gives an empty result.
        for (Map.Entry e : map.entrySet()) {
            if (e.getValue() != null) {
                result.put(e.getKey(), e.getValue());
            }
        }
        return result;
    }
}
