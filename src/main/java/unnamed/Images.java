/*
 * An immutable value holding three optional strings: header, background and icon. The constructor
 * keeps an argument only when its bit is set in mask and stores null otherwise. equals, hashCode
 * and toString all work over these three fields.
 */
package unnamed;

public final class Images {

    public static final ImagesCompanion Companion = new ImagesCompanion();

    public final String header;

    public final String background;

    public final String icon;

    /**
     * Bit 1 keeps header, bit 2 keeps background and bit 4 keeps icon. For example, mask 5 keeps
     * header and icon and leaves background null, whatever was passed for it.
     */
    public Images(int mask, String header, String background, String icon) {
        if ((mask & 1) == 0) {
            this.header = null;
        } else {
            this.header = header;
        }
        if ((mask & 2) == 0) {
            this.background = null;
        } else {
            this.background = background;
        }
        if ((mask & 4) == 0) {
            this.icon = null;
        } else {
            this.icon = icon;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Images)) {
            return false;
        }
        Images images = (Images) obj;
        if (!Equality.areEqual(this.header, images.header) || !Equality.areEqual(this.background, images.background) || !Equality.areEqual(this.icon, images.icon)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String header = this.header;
        // Computes (h * 31 + b) * 31 + i, counting each null field as 0, so instances with equal
        // fields get equal hashes.
        int hash = (header == null ? 0 : header.hashCode()) * 31;
        String background = this.background;
        int hash2 = (hash + (background == null ? 0 : background.hashCode())) * 31;
        String icon = this.icon;
        int iconHash = 0;
        if (icon != null) {
            iconHash = icon.hashCode();
        }
        return hash2 + iconHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Images(header=");
        sb.append(this.header);
        sb.append(", background=");
        sb.append(this.background);
        sb.append(", icon=");
        return Strings.closeWith(sb, this.icon, ')');
    }

}
