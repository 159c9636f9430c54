/*
 * Wraps one WorkflowEvent in a serializable value whose equality, hash and text form all depend
 * only on that event.
 */
package unnamed;

import kotlinx.serialization.internal.PluginExceptionsKt;

public final class Workflows extends WorkflowBase {
    public static final WorkflowsCompanion Companion = new WorkflowsCompanion();
    public final WorkflowEvent event;

    // Deserialization constructor; the event field is required
    public Workflows(int seenFields, WorkflowEvent workflowEvent) {
        super();
        // Bit 0 of the mask records whether the event field was present in the input; without it,
        // deserialization fails with a missing-field error using the serializer's descriptor.
        if (1 != (seenFields & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1, WorkflowsSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.event = workflowEvent;
    }

    public Workflows(WorkflowEvent workflowEvent) {
        this.event = workflowEvent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Workflows)) {
            return false;
        }
        Workflows workflows = (Workflows) obj;
        // Two wrappers are equal exactly when their events are equal.
        if (!Equality.areEqual(this.event, workflows.event)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.event.hashCode();
    }

    @Override
    public final String toString() {
        return "Workflows(event=" + this.event + ")";
    }
}
