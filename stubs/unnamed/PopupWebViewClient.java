// Stands in for the url_launcher plugin's web view client for popup windows of its WebViewActivity.
package unnamed;

import android.webkit.WebViewClient;

import io.flutter.plugins.urllauncher.WebViewActivity;

public final class PopupWebViewClient extends WebViewClient {
    public PopupWebViewClient(WebViewActivity activity) {
    }
}
