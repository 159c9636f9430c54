// Stands in for androidx splash screen's implementation from API 31, held the same way.
package unnamed;

import android.app.Activity;

public final class ThreadHolderS extends ThreadHolder {
    public ThreadHolderS(Activity activity) {
        super(activity);
    }
}
