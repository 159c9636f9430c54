// Stands in for the record plugin's codec profile: the three values a format sets.
package unnamed;

public final class EncoderProfile {
    public final int first;

    public EncoderProfile(int first, int second, int third) {
        this.first = first;
    }
}
