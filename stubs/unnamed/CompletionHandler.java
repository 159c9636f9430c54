// Stands in for the purchase library's pair of completion callbacks.
package unnamed;

public final class CompletionHandler {
    public final Object onSuccess;
    public final Object onError;

    public CompletionHandler(Object onSuccess, Object onError) {
        this.onSuccess = onSuccess;
        this.onError = onError;
    }
}
