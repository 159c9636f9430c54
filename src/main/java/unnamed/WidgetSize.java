/*
 * Immutable layout values for a section widget, in the units their names give, plus a flag for
 * showing progress; nothing here converts units.
 */
package unnamed;

/** Sizes of a section widget (Reading, Training) for its height. */
public final class WidgetSize {
    public final float paddingDp;
    public final float textSizeSp;
    public final boolean showProgress;
    public final float circleSizeDp;

    public WidgetSize(float paddingDp, float textSizeSp, boolean showProgress, float circleSizeDp) {
        this.paddingDp = paddingDp;
        this.textSizeSp = textSizeSp;
        this.showProgress = showProgress;
        this.circleSizeDp = circleSizeDp;
    }
}
