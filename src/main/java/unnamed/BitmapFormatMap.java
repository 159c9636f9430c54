/*
 * Maps each Bitmap.CompressFormat ordinal to a case number: PNG gives 1, WEBP gives 2, and every
 * other format stays 0.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class BitmapFormatMap {
    public static final int[] COMPRESS_FORMAT_CASES;

    static {
        int[] map = new int[Bitmap.CompressFormat.values().length];
        // If a format constant is absent at runtime, NoSuchFieldError is swallowed and that entry
        // stays 0.
        try {
            map[Bitmap.CompressFormat.PNG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Bitmap.CompressFormat.WEBP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        COMPRESS_FORMAT_CASES = map;
    }
}
