// Stands in for RevenueCat's lazily called serializer factories: kind 23 serializes PurchasesCompletedBy,
// other kinds DurationUnit.
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.internal.EnumsKt;

public final class SerializerFactory implements Function0 {
    public final int kind;

    public SerializerFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return kind == 23 ? EnumsKt.createSimpleEnumSerializer(PurchasesCompletedBy.class.getName(), PurchasesCompletedBy.values())
                : EnumsKt.createSimpleEnumSerializer(DurationUnit.class.getName(), DurationUnit.values());
    }
}
