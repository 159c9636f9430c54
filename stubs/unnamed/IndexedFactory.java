// Stands in for the paywall library's factory chosen by kind.
package unnamed;

public class IndexedFactory {
    public IndexedFactory(int kind) {
    }
}
