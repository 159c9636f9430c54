// Stands in for RevenueCat's task that hands an event to a callback (kind picks the task).
package unnamed;

import kotlin.jvm.functions.Function1;

public final class EventResultTask {
    public final Event event;

    public EventResultTask(Function1 callback, Event event, int kind) {
        this.event = event;
    }
}
