// Stands in for the background_downloader plugin's result handler: completes the deferred with
// whether the Dart side answered true.
package unnamed;

import io.flutter.plugin.common.MethodChannel;
import kotlinx.coroutines.CompletableDeferred;

public final class ChannelResultCallback implements MethodChannel.Result {
    private final CompletableDeferred deferred;

    public ChannelResultCallback(CompletableDeferred deferred) {
        this.deferred = deferred;
    }

    public void success(Object result) {
        deferred.complete(Boolean.TRUE.equals(result));
    }

    public void error(String code, String message, Object details) {
        deferred.complete(false);
    }

    public void notImplemented() {
        deferred.complete(false);
    }
}
