// Stands in for the record plugin's container writer that an encoder writes to.
package unnamed;

public abstract class EncodedOutput {
}
