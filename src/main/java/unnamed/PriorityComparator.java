/*
 * Orders TtsEngine values for sorting, and INSTANCE is a single shared comparator with no state.
 */
package unnamed;

import java.util.Comparator;

/** Ranks TTS engines: system engines before others, then higher priority first. */
public final class PriorityComparator implements Comparator<TtsEngine> {
    public static final PriorityComparator INSTANCE = new PriorityComparator();

    @Override
    public int compare(TtsEngine a, TtsEngine b) {
        if (a.system != b.system) {
            return a.system ? -1 : 1;
        }
        // The arguments are swapped to give descending order: priorities 5 and 1 give
        // Integer.compare(1, 5) < 0, so 5 sorts first.
        return Integer.compare(b.priority, a.priority);
    }
}
