// Stands in for the Flutter engine's second platform views controller: its channel, text input
// plugin (editor), platform view clients by id, and plugin, whose disposeView(id) disposes one.
package unnamed;

import android.util.SparseArray;

import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel;

public final class TextInputState implements FocusOwner {
    public final PlatformViewsChannel channelHolder = new PlatformViewsChannel();
    public io.flutter.plugin.editing.b editor;
    public final SparseArray clients = new SparseArray();
    public final Plugin plugin = new Plugin();

    public final class Plugin {
        public void disposeView(int viewId) {
            clients.remove(viewId);
        }
    }
}
