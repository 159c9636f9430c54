// Stands in for the Flutter engine's text input plugin (TextInputPlugin): clearPlatformViewClient
// (viewId) clears the platform view client viewId, which it holds as clearedViewId.
package io.flutter.plugin.editing;

public class TextInputPlugin {
    public int clearedViewId = -1;

    public void clearPlatformViewClient(int viewId) {
        clearedViewId = viewId;
    }
}
