// Stands in for RevenueCat's verification results (no constant is named by the app's files).
package unnamed;

public enum VerificationResult {
}
