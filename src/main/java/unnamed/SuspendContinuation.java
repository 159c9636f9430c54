package unnamed;

public final class SuspendContinuation extends BaseContinuation {

    public final SuspendFunction owner;

    public CoroutineScope2 context;

    public boolean started;

    public Object result;

    public int label;

    public SuspendContinuation(SuspendFunction yieldFrom, BaseContinuation completion) {
        super(completion);
        this.owner = yieldFrom;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit on label before re-entering owner.invoke with this continuation; for
        // example, 1 becomes 0x80000001. The result must be stored first.
        this.label = this.label | Integer.MIN_VALUE;
        return this.owner.invoke((CoroutineScope2) null, (BaseContinuation) this);
    }
}
