// Stands in for RevenueCat's purchases error codes (the constants the app's files name); the code is the
// position, the message the name.
package unnamed;

public enum ErrorCode {
    ConfigurationError, NetworkError, ProductNotAvailableForPurchaseError, PurchaseCancelledError,
    PurchaseInvalidError, UnexpectedBackendResponseError;

    public String message() {
        return name();
    }

    public int numericCode() {
        // Codes follow this list's order, so they differ from the numbers that RevenueCat's own
        // constants carry.
        return ordinal();
    }
}
