/*
 * Ways to scale content, each tied to a fixed int number, with UNRECOGNIZED set to -1.
 */
package unnamed;

public enum ContentScale implements NumberedEnum {
    UNSPECIFIED_CONTENT_SCALE(0),
    FIT(1),
    CROP(2),
    FILL_BOUNDS(3),
    UNRECOGNIZED(-1);
    
    public final int number;

    ContentScale(int number) {
        this.number = number;
    }
}
