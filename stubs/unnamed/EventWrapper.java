// Stands in for RevenueCat's task that hands an event to a callback: running it calls back.
package unnamed;

public final class EventWrapper implements Runnable {
    public final kotlin.jvm.functions.Function1 callback;
    public final Object event;

    public EventWrapper(int kind, kotlin.jvm.functions.Function1 callback, Object event) {
        this.callback = callback;
        this.event = event;
    }

    @Override
    public void run() {
        callback.invoke(event);
    }
}
