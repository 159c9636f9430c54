// Stands in for RevenueCat's cache of verification flags by purchase key.
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductCache {
    private Map entries = new LinkedHashMap();

    public synchronized Map snapshot() {
        return new LinkedHashMap(entries);
    }

    public synchronized void replace(Map map) {
        entries = new LinkedHashMap(map);
    }

    /** The records of map whose key is not cached. */
    public synchronized List diff(Map<?, ?> map) {
        List result = new ArrayList();
        for (Map.Entry e : map.entrySet()) {
            if (!entries.containsKey(e.getKey())) {
                result.add(e.getValue());
            }
        }
        return result;
    }
}
