// Stands in for the purchase library's product id wrapper.
package unnamed;

public final class ProductIdentifier {
    public final String value;

    public ProductIdentifier(String value) {
        this.value = value;
    }
}
