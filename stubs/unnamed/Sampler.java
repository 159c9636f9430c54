// Stand-in for the bundled library's sampler that BufferStats registers under an id.
package unnamed;

public final class Sampler {
    public final int id;

    public Sampler(int id) {
        this.id = id;
    }
}
