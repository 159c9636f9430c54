/*
 * Mutable int location in which Integer.MIN_VALUE means unset, so isLocated is false only for that
 * value. toString appends the location to the default object string.
 */
package unnamed;

public final class LocationHolder {
    public int location;

    public LocationHolder(int location) {
        this.location = location;
    }

    public final boolean isLocated() {
        return this.location != Integer.MIN_VALUE;
    }

    @Override
    public final String toString() {
        return Strings.closeWith(new StringBuilder().append(super.toString()).append("{ location = "), this.location, " }");
    }
}
