// Stand-in for a bundled library's suspending task that StateMachineContinuation re-enters.
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendingTask {
    Object run(Object arg, Continuation continuation);
}
