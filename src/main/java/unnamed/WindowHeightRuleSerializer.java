package unnamed;

import kotlin.Lazy;

public final class WindowHeightRuleSerializer implements TypeSerializer {
    public static final WindowHeightRuleSerializer INSTANCE = new WindowHeightRuleSerializer();
    private static final TypeDescriptor descriptor;

    static {
        // The descriptor has two elements at fixed indices: 0 for operator and 1 for value.
        // childSerializers, deserialize and serialize all rely on that order.
        PluginTypeDescriptor pluginDescriptor = new PluginTypeDescriptor("com.revenuecat.purchases.paywalls.components.common.ComponentOverride.Condition.WindowHeightRule", INSTANCE, 2);
        pluginDescriptor.addElement("operator", false);
        pluginDescriptor.addElement("value", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public final ValueSerializer[] typeParameterSerializers() {
        return SerializerArrays.EMPTY;
    }

    @Override
    public final ValueSerializer[] childSerializers() {
        // The order here must match the descriptor: the operator serializer first, then the double
        // serializer for value.
        return new ValueSerializer[]{(ValueSerializer) WindowHeightCondition.lazySerializers[0].getValue(), DoubleSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        TypeDescriptor descriptor = WindowHeightRuleSerializer.descriptor;
        StructureDecoder structure = decoder.beginStructure(descriptor);
        Lazy[] serializers = WindowHeightCondition.lazySerializers;
        double value = 0.0;
        boolean reading = true;
        // bit 0 marks the operator as read, bit 1 the value
        int seen = 0;
        ComparisonOperator operator = null;
        while (reading) {
            // -1 means no more elements. Fields may arrive in any order, and an absent one keeps
            // its starting value: a null operator, 0.0 for value.
            int index = structure.decodeElementIndex(descriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                operator = (ComparisonOperator) structure.decodeSerializableElement(descriptor, 0, (ValueSerializer) serializers[0].getValue(), operator);
                seen |= 1;
            } else if (index == 1) {
                value = structure.decodeDoubleElement(descriptor, 1);
                seen |= 2;
            } else {
                // Any index beyond 1 is rejected here.
                SerializationErrors.throwUnknownIndex(index);
                return null;
            }
        }
        structure.endStructure(descriptor);
        // seen goes to the constructor so it can tell which fields were decoded. Reading only the
        // operator gives 1; reading both gives 3.
        return new WindowHeightCondition(seen, operator, value);
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        WindowHeightCondition condition = (WindowHeightCondition) obj;
        TypeDescriptor descriptor = WindowHeightRuleSerializer.descriptor;
        StructureEncoder structure = encoder.beginStructure(descriptor);
        structure.encodeSerializableElement(descriptor, 0, (ValueSerializer) WindowHeightCondition.lazySerializers[0].getValue(), condition.operator);
        structure.encodeDoubleElement(descriptor, 1, condition.value);
        structure.endStructure(descriptor);
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }
}
