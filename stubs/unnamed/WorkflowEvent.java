// Stands in for RevenueCat's workflow event.
package unnamed;

public interface WorkflowEvent {
}
