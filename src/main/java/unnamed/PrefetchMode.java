/*
 * Three stateless PrefetchPolicy instances that can be told apart only by reference.
 */
package unnamed;

public final class PrefetchMode implements PrefetchPolicy {
    public static final PrefetchMode EAGER = new PrefetchMode();
    public static final PrefetchMode LAZY = new PrefetchMode();
    public static final PrefetchMode NONE = new PrefetchMode();
}
