// Stands in for RevenueCat's log message lambda about a purchase record: intent, number, key and record.
package unnamed;

public final class LogMessage implements kotlin.jvm.functions.Function0 {
    public final LogIntent intent;
    public final PurchaseRecord record;
    public final String key;
    public final int kind;

    public LogMessage(LogIntent intent, PurchaseRecord record, String key, int kind) {
        this.intent = intent;
        this.record = record;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return intent + " message " + kind + ": " + key + " " + record.productId;
    }
}
