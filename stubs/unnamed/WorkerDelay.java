// Stands in for kotlinx.coroutines' delays as compiled code calls them (its DelayKt, whose suspend
// functions Kotlin source cannot call with a continuation): hands on to the library.
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.DelayKt;

public final class WorkerDelay {
    public static Object awaitCancellation(Continuation continuation) {
        return DelayKt.awaitCancellation(continuation);
    }
}
