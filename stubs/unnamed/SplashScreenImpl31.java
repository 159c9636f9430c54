// Stands in for androidx splash screen's implementation from API 31, held the same way.
package unnamed;

import android.app.Activity;

public final class SplashScreenImpl31 extends SplashScreenImpl {
    public SplashScreenImpl31(Activity activity) {
        super(activity);
    }
}
