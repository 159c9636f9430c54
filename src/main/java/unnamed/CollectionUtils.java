/*
 * Static bridges from Java to Kotlin's collection and text helpers: wrapping arrays as lists,
 * reading a size, joining two lists, NFC normalization and the index-overflow error.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/** Collection helpers. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** A read-only list of the items. */
    public static List listOf(Object... items) {
        // ArraysKt.asList wraps the array rather than copying it, so later writes to items show
        // through the list.
        return ArraysKt.asList(items);
    }

    /** The size of a Collection, else defaultSize. */
    public static int collectionSizeOrDefault(Iterable iterable, int defaultSize) {
        // An Iterable that is not a Collection cannot tell its size without being iterated, so
        // defaultSize is returned untouched.
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }

    /** A new list of a's elements followed by b's. */
    public static ArrayList plus(Collection a, Iterable b) {
        // The copy of a comes first, so the result has a's elements and then b's, and neither
        // input is changed.
        ArrayList result = new ArrayList(a);
        CollectionsKt.addAll(result, b);
        return result;
    }

    /** s in Unicode normal form C. */
    public static String normalize(String s) {
        // NFC composes characters, so an e followed by a combining accent becomes a single code
        // point and equal-looking texts compare equal.
        return java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFC);
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow");
    }
}
