// Stand-in for media3's video effect that ScaleAndRotateReflection caches.
package unnamed;

public interface EffectFactory {
}
