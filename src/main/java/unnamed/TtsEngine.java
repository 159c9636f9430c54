/*
 * Describes a TTS engine by package, priority and whether it is a system app; PriorityComparator
 * orders these by the system flag and then by priority.
 */
package unnamed;

/** An installed text-to-speech engine. */
public final class TtsEngine {
    public final int priority;
    public final String packageName;
    public final boolean system;

    public TtsEngine(int priority, String packageName, boolean system) {
        this.priority = priority;
        this.packageName = packageName;
        this.system = system;
    }
}
