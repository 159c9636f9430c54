/*
 * Copies a source future's result into a target TaskFuture that still holds this runnable as its
 * value, completing it only if the atomic swap succeeds.
 */
package unnamed;

public final class CompleteRunnable implements Runnable {
    public final TaskFuture future;
    public final SourceFuture source;

    public CompleteRunnable(TaskFuture future, SourceFuture source) {
        this.future = future;
        this.source = source;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Stop without reading the source if this placeholder has already been replaced.
        if (this.future.value != this) {return;}
        Object value = TaskFuture.getFutureValue(this.source);
        if (FutureAtomics.helper.compareAndSetValue(this.future, this, value)) {
            TaskFuture.complete(this.future);
        }
    }
}
