/*
 * Picks the sample rate closest to a target.
 */
package unnamed;

public final class SampleRates {
    /** The rate nearest to target; on a tie, the first. */
    public static int closest(int[] rates, int target) {
        // rates[0] seeds the search, so an empty array throws ArrayIndexOutOfBoundsException, and
        // the strict < keeps the earlier of two ties: {44100, 48000} with target 46050 gives
        // 44100.
        int best = rates[0];
        for (int rate : rates) {
            if (Math.abs(rate - target) < Math.abs(best - target)) {
                best = rate;
            }
        }
        return best;
    }
}
