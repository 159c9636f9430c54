// Stands in for the record plugin's encoder options.
package unnamed;

public final class EncoderOptions {
}
