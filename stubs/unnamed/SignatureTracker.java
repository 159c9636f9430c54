// Stands in for the purchase library's signature tracking: keeps each tracked request hash and product id.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;

public final class SignatureTracker {
    public static final List<Pair<Integer, String>> tracked = new ArrayList<>();

    public static void track(int requestHash, String productId) {
        tracked.add(new Pair<>(requestHash, productId));
    }
}
