// Stands in for RevenueCat's generated serializer of Workflows: its descriptor names the field.
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Unlike generated serializers, it implements no KSerializer encode or decode.
 */
public final class WorkflowsSerializer {
    public static final WorkflowsSerializer INSTANCE = new WorkflowsSerializer();
    private final PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("Workflows", null, 1);

    private WorkflowsSerializer() {
        descriptor.addElement("event", false);
    }

    public SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
