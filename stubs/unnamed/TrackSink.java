// Stand-in for media3's track output that the FLV tag readers write samples to.
package unnamed;

public interface TrackSink {
}
