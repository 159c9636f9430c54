// Stands in for the Flutter engine's second platform views controller: its channel, text input
// plugin (editor), platform view clients by id, and plugin, whose disposeView(id) disposes one.
package unnamed;

import android.util.SparseArray;

import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel;
import io.flutter.plugin.editing.TextInputPlugin;

public final class TextInputState implements FocusOwner {
    public final PlatformViewsChannel channelHolder = new PlatformViewsChannel();
    public TextInputPlugin editor;
    public final SparseArray clients = new SparseArray();
    public final Plugin plugin = new Plugin();

    public final class Plugin {
        public void disposeView(int viewId) {
            clients.remove(viewId);
        }
    }
}
