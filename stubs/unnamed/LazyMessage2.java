// Stands in for RevenueCat's log message lambdas: the text names the intent and the message number.
package unnamed;

public final class LazyMessage2 implements kotlin.jvm.functions.Function0 {
    public final LogIntent intent;
    public final int kind;

    public LazyMessage2(LogIntent intent, int kind) {
        this.intent = intent;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return intent + " message " + kind;
    }
}
