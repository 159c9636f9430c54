// Stands in for RevenueCat's task that hands an error to a callback (kind picks the task).
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ErrorResultTask {
    public final ErrorInfo error;

    public ErrorResultTask(Function1 callback, ErrorInfo error, int kind) {
        this.error = error;
    }
}
