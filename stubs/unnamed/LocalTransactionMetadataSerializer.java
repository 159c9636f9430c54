// Stands in for RevenueCat's generated serializer of LocalTransactionMetadata: its descriptor names the fields.
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Has only a descriptor; a generated kotlinx serializer can also encode and decode the class.
 */
public final class LocalTransactionMetadataSerializer {
    public static final LocalTransactionMetadataSerializer INSTANCE = new LocalTransactionMetadataSerializer();
    private final PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("LocalTransactionMetadata", null, 5);

    private LocalTransactionMetadataSerializer() {
        for (String name : new String[]{"token", "receiptInfo", "paywallPostReceiptData", "purchasesAreCompletedBy", "workflowMetadata"}) {
            descriptor.addElement(name, false);
        }
    }

    public SerialDescriptor descriptor() {
        return descriptor;
    }
}
