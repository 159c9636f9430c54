// Stands in for the Flutter engine's spell check channel: holds its handler (null until set); as a
// plugin's holder, its callback (an event sink or a sender).
package unnamed;

public final class PluginHolder {
    public SpellCheckRequestHandler spellCheckHandler;
    public Object callback;
}
