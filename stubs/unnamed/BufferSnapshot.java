// Stand-in for the bundled library's buffer snapshot: the counts BufferStats reports.
package unnamed;

public final class BufferSnapshot {
    public final int size;
    public final int available;

    public BufferSnapshot(int type, int offset, int size, int available) {
        this.size = size;
        this.available = available;
    }
}
