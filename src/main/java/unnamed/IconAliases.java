/*
 * Maps each launcher icon name to its activity-alias class, and LinkedHashMap keeps insertion
 * order, so "standard" comes before "dark".
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The launcher icons: name to the manifest's activity-alias class. */
public final class IconAliases {
    public static final Map<String, String> ALIASES = new LinkedHashMap<>();

    static {
        ALIASES.put("standard", "io.cyvivel.IconStandard");
        ALIASES.put("dark", "io.cyvivel.IconDark");
    }

    private IconAliases() {
    }
}
