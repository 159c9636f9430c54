package unnamed;

import android.util.SparseArray;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformViewsController;

import java.util.HashSet;
import java.util.Iterator;

public final class ViewCleanupTask implements Task {
    public final int mode;
    public final Object target;

    public ViewCleanupTask(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    private final void emptyHook() {}

    private final void emptyCallback() {}

    /**
     * Nothing is started here; dispose does all the work.
     */
    @Override
    public final void onStart() {
    }


    /**
     * Mode 0 tears down a FlutterEngine. Any other mode calls the holder task's onStart
     * instead of disposing it.
     */
    @Override
    public final void dispose() {
        switch (this.mode) {
            case 0:
                FlutterEngine viewState = (FlutterEngine) this.target;

                Iterator iterator = ((HashSet<Task>) viewState.tasks).iterator();
                while (iterator.hasNext()) {
                    ((Task) iterator.next()).dispose();
                }
                PlatformViewsController platformViewsController = viewState.platformViewsController;
                SparseArray sparseArray = platformViewsController.platformViews;
                // Key 0 is read again on every pass and nothing here removes it, so the loop ends
                // only once the called code has emptied platformViews.
                while (sparseArray.size() > 0) {
                    int keyAt = sparseArray.keyAt(0);
                    platformViewsController.channelHandler.dispose(keyAt);
                }
                TextInputState textInputState =
                        viewState.textInputState;
                sparseArray = textInputState.clients;
                // Same rule as above: disposeView must remove the client, or the loop never ends.
                while (sparseArray.size() > 0) {
                    int keyAt = sparseArray.keyAt(0);
                    textInputState.plugin.disposeView(keyAt);
                }

                // The listener's target is cleared last, after every task, view and client has
                // been disposed.
                viewState.listener.target = null;
                return;
            default:
                ((PlatformViewHolder) this.target).task.onStart();
                return;
        }
    }

}
