/*
 * Forwards each value to the wrapped SendingCollector. It returns the suspension marker when the
 * delegate suspends, so the caller suspends too, and otherwise returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.SendingCollector;

public final class SuspendingEmitter implements FlowCollector {

    public final FlowCollector delegate;

    public SuspendingEmitter(SendingCollector flow) {
        super();
        this.delegate = flow;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object outcome = this.delegate.emit(value, continuation);
        // Any result other than the marker is replaced by Unit.
        return outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? outcome : Unit.INSTANCE;
    }
}
