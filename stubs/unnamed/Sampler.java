// Stand-in for the bundled library's sampler that BufferStats registers under an id.
package unnamed;

public final class Sampler {
    public Sampler(int id) {
    }
}
