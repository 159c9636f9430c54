// Stands in for the Flutter engine's spell check method handler (the spell check plugin).
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public interface SpellCheckRequestHandler {
    void initiateSpellCheck(String locale, String text, MethodChannel.Result result);
}
