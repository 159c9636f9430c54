// Stands in for RevenueCat's entitlement data with its verification.
package unnamed;

public class VerifiedData {
    public VerificationResult verification;
}
