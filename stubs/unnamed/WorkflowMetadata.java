// Stands in for RevenueCat's workflow metadata.
package unnamed;

public interface WorkflowMetadata {
}
