/*
 * Carries five float sizes with no conversion applied, so code that uses them must turn each into
 * pixels with the unit matching that field. The object cannot change once built.
 */
package unnamed;

/** Sizes of the Today widget for its height: padding and ring sizes in dp, text sizes in sp. */
public final class WidgetLayout {
    public final float padding;
    public final float progressSize;
    public final float barSize;
    public final float summaryTextSize;
    public final float legendTextSize;

    public WidgetLayout(float padding, float progressSize, float barSize, float summaryTextSize, float legendTextSize) {
        this.padding = padding;
        this.progressSize = progressSize;
        this.barSize = barSize;
        this.summaryTextSize = summaryTextSize;
        this.legendTextSize = legendTextSize;
    }
}
