// Stands in for a merged Function1 of the bundled libraries, chosen by kind, holding what its kind
// acts on: in-app messaging's posted action (kind 28), WorkManager's network constraint listeners;
// RevenueCat's error callback (kind 1) hands the error on to first (a Function1).
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionFunction implements Function1<Object, Object> {
    public final int kind;
    public final Object first;

    public ActionFunction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object value) {
        if (kind == 1) {
            ((Function1<Object, Object>) first).invoke(value);
        }
        return Unit.INSTANCE;
    }
}
