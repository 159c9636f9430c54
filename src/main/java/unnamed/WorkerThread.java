/*
 * A Thread that runs the given Runnable and records a kind number; start() runs the task on the
 * new thread.
 */
package unnamed;

/** A thread that runs its task (kind 1). */
public final class WorkerThread extends Thread {
    public final int kind;

    public WorkerThread(int kind, Runnable task) {
        super(task);
        this.kind = kind;
    }
}
