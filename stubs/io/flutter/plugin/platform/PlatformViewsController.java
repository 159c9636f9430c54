// Stands in for the Flutter engine's platform views controller: its channel h, text input plugin g,
// platform views l by id, and w, whose q(id) disposes view id.
package io.flutter.plugin.platform;

import android.util.SparseArray;

import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel;
import io.flutter.plugin.editing.TextInputPlugin;
import unnamed.FocusOwner;

public final class PlatformViewsController implements FocusOwner {
    public TextInputPlugin g;
    public final PlatformViewsChannel h = new PlatformViewsChannel();
    public final SparseArray l = new SparseArray();
    public final Views w = new Views();

    public final class Views {
        public void q(int viewId) {
            l.remove(viewId);
        }
    }
}
