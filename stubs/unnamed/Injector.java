// Stand-in for the registry that bundled Firebase parts register their type bindings with: a
// binding is a type with its target, a tag wraps a binding, and registered bindings are kept.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Injector {
    public static final List<Object[]> registered = new ArrayList<>();

    public static Object[] bind(Class<?> type, Object target) {
        return new Object[] {type, target};
    }

    public static Object[] tag(Object[] binding, int tag) {
        return new Object[] {binding, tag};
    }

    public static void register(Object[] binding) {
        registered.add(binding);
    }
}
