// Stand-in for the bundled library's ring buffer: each slot holds the time (elapsedRealtime) from
// which it may be read.
package unnamed;

public final class RingBuffer {
    public final long[] slots;

    public RingBuffer(long[] slots) {
        this.slots = slots;
    }

    public boolean isReadable(int index, long timeNow) {
        return slots[index] <= timeNow;
    }
}
