// Stands in for the Flutter engine's platform views controller: its platformViewsChannel,
// textInputPlugin, platformViews by id, and channelHandler, whose dispose(id) disposes view id.
package io.flutter.plugin.platform;

import android.util.SparseArray;

import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel;
import io.flutter.plugin.editing.TextInputPlugin;
import unnamed.FocusOwner;

public final class PlatformViewsController implements FocusOwner {
    public TextInputPlugin textInputPlugin;
    public final PlatformViewsChannel platformViewsChannel = new PlatformViewsChannel();
    public final SparseArray platformViews = new SparseArray();
    public final ChannelHandler channelHandler = new ChannelHandler();

    public final class ChannelHandler {
        public void dispose(int viewId) {
            // Only the entry is removed; the engine's handler also calls the view's dispose.
            platformViews.remove(viewId);
        }
    }
}
