// Stands in for RevenueCat's base of workflow records.
package unnamed;

public abstract class WorkflowBase {
}
