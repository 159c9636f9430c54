// Stands in for the purchase library's queued entry: two parts, encoded as "first!second".
package unnamed;

import java.util.regex.Pattern;

public final class PendingPurchase {
    public static final Pattern PATTERN = Pattern.compile("!");
    public final String first;
    public final String second;
    public final String encoded;

    public PendingPurchase(String first, String second) {
        this.first = first;
        this.second = second;
        this.encoded = first + "!" + second;
    }
}
