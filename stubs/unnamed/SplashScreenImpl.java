// Stands in for androidx splash screen (SplashScreen's implementation below API 31): while the
// callback says so, the splash stays, i.e. the content view's drawing is held back.
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public class SplashScreenImpl {
    public final Activity activity;
    public View contentView;

    public SplashScreenImpl(Activity activity) {
        this.activity = activity;
    }

    public void configure() {
        contentView = activity.findViewById(android.R.id.content);
    }

    /** Until callback turns inactive, each pre-draw of the content view is cancelled. */
    public void setCallback(KeepOnScreenCondition callback) {
        ViewTreeObserver observer = contentView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (callback.isActive()) {
                    return false;
                }
                // androidx also dispatches the exit animation here, and this stub does not.
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
