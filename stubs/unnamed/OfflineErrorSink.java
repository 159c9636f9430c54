// Stands in for RevenueCat's diagnostics tracker.
package unnamed;

import java.util.Map;

public interface OfflineErrorSink {
    void track(DiagnosticsEvent event, Map properties);
}
