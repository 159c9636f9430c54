// Stands in for RevenueCat's purchases orchestrator: its diagnostics tracker and date provider; dispatch
// runs the task; handling a failed purchase goes unanswered (no backend) unless a test overrides it.
package unnamed;

public class PurchasesContext {
    public OfflineErrorSink diagnosticsTracker;
    public Object dateProvider;

    public void dispatch(Runnable task) {
        task.run();
    }

    public void handle(String payload, boolean flag, DeferredCallback callback) {
    }
}
