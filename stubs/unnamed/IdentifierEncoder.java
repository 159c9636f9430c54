// Stands in for the purchase library's id encoder: Base64 of the id's UTF-8 bytes with the given flags.
package unnamed;

import android.util.Base64;
import java.nio.charset.StandardCharsets;

public final class IdentifierEncoder {
    public static String encode(ProductIdentifier identifier, int flags) {
        return Base64.encodeToString(identifier.value.getBytes(StandardCharsets.UTF_8), flags);
    }
}
