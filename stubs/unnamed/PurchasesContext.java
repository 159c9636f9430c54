// Stands in for RevenueCat's purchases orchestrator: its diagnostics tracker and date provider.
package unnamed;

public class PurchasesContext {
    public OfflineErrorSink diagnosticsTracker;
    public Object dateProvider;
}
