// Stands in for kotlinx.coroutines' timeouts as compiled code calls them (its TimeoutKt, whose suspend
// functions Kotlin source cannot call with a continuation): hands on to the library.
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.TimeoutKt;

public final class Timeouts {
    public static Object withTimeoutOrNull(long timeMillis, Function2 block, Continuation continuation) {
        return TimeoutKt.withTimeoutOrNull(timeMillis, block, continuation);
    }
}
