// Stands in for the companion object of RevenueCat's Workflows.
package unnamed;

public final class WorkflowsCompanion {
}
