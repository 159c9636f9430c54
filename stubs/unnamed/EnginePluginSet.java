// Stands in for the Flutter engine's plugin registry: keeps each plugin added, in order.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class EnginePluginSet {
    public final List<Object> added = new ArrayList<>();

    /**
     * Unlike Flutter's engine registry, a plugin whose class was already added is kept again, and
     * no plugin is attached to an engine.
     */
    public void addPlugin(Object plugin) {
        added.add(plugin);
    }
}
