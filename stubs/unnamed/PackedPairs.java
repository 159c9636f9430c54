// Stand-in for the bundled UI library's packed-pair holder whose state FloatPacker reads.
package unnamed;

public final class PackedPairs {
    public static int state;
}
