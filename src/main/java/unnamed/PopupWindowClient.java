/*
 * WebView chrome client that answers a page's request for a new window. It creates a popup WebView
 * in the same context as the activity's main webview and gives it a PopupWebViewClient. The popup
 * is handed back through the message's WebViewTransport.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import io.flutter.plugins.urllauncher.WebViewActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PopupWindowClient extends WebChromeClient {
   public final WebViewActivity activity;

   public PopupWindowClient(WebViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
      resultMsg.getClass();
      WebViewActivity activity = this.activity;
      PopupWebViewClient client = new PopupWebViewClient(activity);
      View webview = activity.webview;
      // If the activity's webview is not set yet, an uninitialized-property exception is thrown
      // and no popup is created.
      if (webview != null) {
         Context context = webview.getContext();
         WebView popup = new WebView(context);
         popup.setWebViewClient(client);
         Object transport = resultMsg.obj;
         transport.getClass();
         ((WebView.WebViewTransport) transport).setWebView(popup);
         // The message is sent only after setWebView has stored the popup; returning true reports
         // that a window was created.
         resultMsg.sendToTarget();
         return true;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("webview");
         throw null;
      }
   }
}
