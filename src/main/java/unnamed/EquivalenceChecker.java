/*
 * Single-method test deciding whether two objects count as matching.
 */
package unnamed;

public interface EquivalenceChecker {
   boolean matches(Object first, Object second);
}
