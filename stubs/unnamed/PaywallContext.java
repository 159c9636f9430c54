// Stands in for RevenueCat's paywall presentation context.
package unnamed;

public final class PaywallContext {
    public final String placementIdentifier;
    public final TargetingInfo targeting;
    public final String workflowId;
    public final String stepId;
    public final String blobRef;

    public PaywallContext(String placementIdentifier, TargetingInfo targeting, String workflowId, String stepId, String blobRef) {
        this.placementIdentifier = placementIdentifier;
        this.targeting = targeting;
        this.workflowId = workflowId;
        this.stepId = stepId;
        this.blobRef = blobRef;
    }
}
