// Stand-in for a bundled coroutine library's suspend function that SuspendContinuation re-enters.
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public interface SuspendFunction {
    Object invoke(CoroutineScope scope, Continuation continuation);
}
