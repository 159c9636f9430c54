// Stands in for RevenueCat's window-height paywall condition: holds the decoded fields and which were seen.
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.serialization.internal.EnumsKt;

public final class WindowHeightCondition {
    public static final Lazy[] lazySerializers = {
            LazyKt.lazy(() -> EnumsKt.createSimpleEnumSerializer(ComparisonOperator.class.getName(), ComparisonOperator.values())), null};
    public final int seen;
    public final ComparisonOperator operator;
    public final double value;

    public WindowHeightCondition(int seen, ComparisonOperator operator, double value) {
        this.seen = seen;
        this.operator = operator;
        this.value = value;
    }
}
