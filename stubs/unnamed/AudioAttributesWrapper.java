// Stands in for media3's audio attributes, which audio capabilities are computed for.
package unnamed;

public final class AudioAttributesWrapper {
}
