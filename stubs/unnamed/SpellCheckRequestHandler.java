// Stands in for the Flutter engine's spell check method handler (the spell check plugin).
package unnamed;

import io.flutter.plugin.common.a;

public interface SpellCheckRequestHandler {
    void initiateSpellCheck(String locale, String text, a result);
}
