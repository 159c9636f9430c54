// Stands in for the scope that DigestEncoder's subclasses count and register listeners in (its
// library's own type).
package unnamed;

public final class Scope {
}
