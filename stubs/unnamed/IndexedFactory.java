// Stands in for the paywall library's factory chosen by kind.
package unnamed;

public class IndexedFactory {
    public final int kind;

    public IndexedFactory(int kind) {
        this.kind = kind;
    }
}
