// Stands in for RevenueCat's purchases error codes (the constants the app's files name).
package unnamed;

public enum ErrorCode {
    ConfigurationError, NetworkError, ProductNotAvailableForPurchaseError, PurchaseCancelledError,
    PurchaseInvalidError, UnexpectedBackendResponseError;
}
