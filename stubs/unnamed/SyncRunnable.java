// Stands in for the purchase library's task that syncs a scope's queue (kind picks the task).
package unnamed;

public final class SyncRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SyncRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
