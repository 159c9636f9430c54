// Stands in for the purchase library's task that syncs a scope's queue (kind picks the task).
package unnamed;

public final class SyncRunnable implements Runnable {
    public SyncRunnable(int kind, Object target) {
    }

    @Override
    public void run() {
    }
}
