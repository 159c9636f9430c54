// Stands in for RevenueCat's diagnostics event names (the constants the app's files name).
package unnamed;

public enum DiagnosticsEvent {
    GET_CUSTOMER_INFO_RESULT
}
