// Stands in for RevenueCat's task that hands an event to a callback (kind picks the task).
package unnamed;

import kotlin.jvm.functions.Function1;

public final class EventResultTask {
    public final Function1 callback;
    public final Event event;
    public final int kind;

    public EventResultTask(Function1 callback, Event event, int kind) {
        this.callback = callback;
        this.event = event;
        this.kind = kind;
    }
}
