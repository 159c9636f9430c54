/*
 * Encodes and decodes a WindowHeightCondition as a two-field kotlinx.serialization structure:
 * element 0 is a ComparisonOperator, written through a serializer the condition class supplies
 * lazily, and element 1 is a double. One descriptor, built once in the static block, is shared by
 * every method. The element indices used in childSerializers, deserialize and serialize must match
 * its order.
 */
package unnamed;

import kotlin.Lazy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

public final class WindowHeightRuleSerializer implements GeneratedSerializer {
    public static final WindowHeightRuleSerializer INSTANCE = new WindowHeightRuleSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.revenuecat.purchases.paywalls.components.common.ComponentOverride.Condition.WindowHeightRule", INSTANCE, 2);
        // Both elements are registered as required rather than optional.
        pluginDescriptor.addElement("operator", false);
        pluginDescriptor.addElement("value", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // The type takes no type parameters, so the shared empty array is returned.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{(KSerializer) WindowHeightCondition.lazySerializers[0].getValue(), DoubleSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = WindowHeightRuleSerializer.descriptor;
        CompositeDecoder structure = decoder.beginStructure(descriptor);
        Lazy[] serializers = WindowHeightCondition.lazySerializers;
        // Stay as 0.0 and null when the input omits a field.
        double value = 0.0;
        boolean reading = true;
        // bit 0 marks the operator as read, bit 1 the value
        int seen = 0;
        ComparisonOperator operator = null;
        while (reading) {
            // Fields may arrive in any order; -1 is the decoder's signal that the structure has
            // ended.
            int index = structure.decodeElementIndex(descriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                // The operator read so far is passed as the previous value in case the element
                // repeats.
                operator = (ComparisonOperator) structure.decodeSerializableElement(descriptor, 0, (KSerializer) serializers[0].getValue(), operator);
                seen |= 1;
            } else if (index == 1) {
                value = structure.decodeDoubleElement(descriptor, 1);
                seen |= 2;
            } else {
                throw new UnknownFieldException(index);
            }
        }
        structure.endStructure(descriptor);
        // The mask goes to the constructor along with both values; input carrying only value 600
        // gives seen 2, a null operator and value 600.
        return new WindowHeightCondition(seen, operator, value);
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        WindowHeightCondition condition = (WindowHeightCondition) obj;
        SerialDescriptor descriptor = WindowHeightRuleSerializer.descriptor;
        CompositeEncoder structure = encoder.beginStructure(descriptor);
        // Both fields are always written, operator first, in descriptor order.
        structure.encodeSerializableElement(descriptor, 0, (KSerializer) WindowHeightCondition.lazySerializers[0].getValue(), condition.operator);
        structure.encodeDoubleElement(descriptor, 1, condition.value);
        structure.endStructure(descriptor);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
