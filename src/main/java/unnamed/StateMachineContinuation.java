/*
 * Continuation holding resume state for SuspendingTask.run: the resumed value, an argument and a
 * label.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateMachineContinuation extends ContinuationImpl {
    public Object firstArg;
    public int label;
    public final SuspendingTask owner;
    public Object value;

    public StateMachineContinuation(SuspendingTask task, Continuation continuation) {
        super(continuation);
        this.owner = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Sets the sign bit of label, then re-enters run with this same continuation, so run gets
        // the marked label along with the stored value.
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(null, this);
    }
}
