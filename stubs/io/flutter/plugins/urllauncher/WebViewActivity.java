// Stands in for the url_launcher plugin's in-app web view activity: holds its web view.
package io.flutter.plugins.urllauncher;

import android.app.Activity;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    /**
     * Never set in this stub, while the plugin's activity creates its web view in onCreate.
     */
    public WebView webview;
}
