// Stands in for Sentry Android's first-draw listener: runs the callback when the view draws.
package io.sentry.android.core.internal.util;

import android.view.View;
import android.view.ViewTreeObserver;

public final class FirstDrawDoneListener implements ViewTreeObserver.OnDrawListener {
    public final Runnable callback;

    public FirstDrawDoneListener(View view, Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onDraw() {
        // Runs at every draw, while the SDK's listener runs its callback only once.
        callback.run();
    }
}
