/*
 * Holds the saved state of one suspending call on a SuspendFunction. invokeSuspend stores the
 * value it is resumed with and re-enters owner.invoke, passing this continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CoroutineScope;

public final class SuspendContinuation extends ContinuationImpl {

    public final SuspendFunction owner;

    public CoroutineScope context;

    public boolean started;

    public Object result;

    public int label;

    public SuspendContinuation(SuspendFunction yieldFrom, ContinuationImpl completion) {
        super(completion);
        this.owner = yieldFrom;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks label as a resumed call; owner.invoke can test and clear that
        // bit to get back the plain state number.
        this.label = this.label | Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }
}
