package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SuspendingEmitter implements Collector {

    public final ValueSink delegate;

    public SuspendingEmitter(ChannelValueSink flow) {
        super();
        this.delegate = flow;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object outcome = this.delegate.emit(value, continuation);
        // The suspension marker is passed through so the caller suspends. Any other result is
        // replaced by Unit.
        return outcome == CoroutineIntrinsics.getCOROUTINE_SUSPENDED() ? outcome : Unit.INSTANCE;
    }
}
