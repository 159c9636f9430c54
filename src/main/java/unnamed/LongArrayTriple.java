package unnamed;

/**
 * Holds the three given arrays by reference; nothing is copied on construction.
 */
public class LongArrayTriple {
    public final long[] first;
    public final long[] second;
    public final long[] third;

    public LongArrayTriple(long[] first, long[] second, long[] third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // copies the first ten values of second into first
    public void copyPrefix(long[] first, long[] second) {
        // Both arrays need at least ten elements, otherwise arraycopy throws.
        System.arraycopy(second, 0, first, 0, 10);
    }
}
