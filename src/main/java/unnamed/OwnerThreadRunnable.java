/*
 * Wraps a BlockingTask as a Runnable whose run does nothing, using the synchronizer base only to
 * record an exclusive owner thread through assignOwner; toString shows the wrapped task.
 */
package unnamed;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class OwnerThreadRunnable extends AbstractOwnableSynchronizer implements Runnable {

    public final BlockingTask delegate;

    public OwnerThreadRunnable(BlockingTask runnable) {
        super();
        this.delegate = runnable;
    }

    public static void assignOwner(OwnerThreadRunnable runnable, Thread thread) {
        runnable.setExclusiveOwnerThread(thread);
    }

    @Override
    public final void run() {
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
