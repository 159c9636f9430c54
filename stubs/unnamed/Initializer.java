// Stands in for androidx.startup's Initializer: creates a component when the app starts, after
// the initializers it depends on.
package unnamed;

import android.content.Context;

import java.util.List;

public interface Initializer {
    Object create(Context context);

    List dependencies();
}
