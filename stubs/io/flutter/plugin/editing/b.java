// Stands in for the Flutter engine's text input plugin (obfuscated b); b(viewId) clears the
// platform view client viewId, which it holds as clearedViewId.
package io.flutter.plugin.editing;

public class b {
    public int clearedViewId = -1;

    public void b(int viewId) {
        clearedViewId = viewId;
    }
}
