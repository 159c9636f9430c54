// Stand-in for media3's NAL unit helpers: the Annex B start code.
package unnamed;

public final class NalUnits {
    public static final byte[] START_CODE = {0, 0, 0, 1};
}
