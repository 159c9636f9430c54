/*
 * Forwards focus changes of an embedded platform view to one of two owners, chosen by kind: a
 * PlatformViewsController when kind is 0, otherwise a TextInputState. Gaining focus sends
 * "viewFocused" with the view id over the owner's method channel. Losing focus asks the owner's
 * TextInputPlugin to drop that view as a text input client. Each step is skipped when its channel
 * or plugin is null.
 */
package unnamed;

import android.view.View;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.editing.TextInputPlugin;
import io.flutter.plugin.platform.PlatformViewsController;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final FocusOwner owner;
    public final int viewId;

    public final int kind;

    public FocusChangeListener(FocusOwner owner, int viewId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.viewId = viewId;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int kind = this.kind;
        FocusOwner owner = this.owner;
        int viewId = this.viewId;

        switch (kind) {
            default:
                // Every kind other than 0 lands here, so owner must be a TextInputState or this
                // cast throws ClassCastException.
                TextInputState textInputState = (TextInputState) owner;

                if (hasFocus) {
                    MethodChannel channel = textInputState.channelHolder.channel;
                    // The null callback means no reply from the other side is awaited or handled.
                    if (channel != null) channel.invokeMethod("viewFocused", viewId, null);
                }
                else {
                    TextInputPlugin editor = textInputState.editor;
                    if (editor != null) editor.clearPlatformViewClient(viewId);
                }
                return;

            case 0:
                PlatformViewsController platformViewsController = (PlatformViewsController) owner;

                if (hasFocus) {
                    MethodChannel channel = platformViewsController.platformViewsChannel.channel;
                    if (channel != null) channel.invokeMethod("viewFocused", viewId, null);
                }
                else {
                    TextInputPlugin editor = platformViewsController.textInputPlugin;
                    if (editor != null) editor.clearPlatformViewClient(viewId);
                }
        }

    }

}
