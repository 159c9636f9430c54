/*
 * Dispatches on kind when it runs, casting target to the type that kind expects; any other kind
 * throws IllegalArgumentException.
 */
package unnamed;

import io.cyvivel.CyvivelActivity;

/** A task chosen by kind. Kind 28: the splash delay has passed, so the main screen's splash ends. */
public final class RunnableTask implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            // For this kind, target must be a CyvivelActivity, or the cast throws
            // ClassCastException.
            case 28:
                ((CyvivelActivity) target).firstLaunch = false;
                return;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
