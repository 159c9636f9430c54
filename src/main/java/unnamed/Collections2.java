/*
 * Thin Java entry points to Kotlin's take, distinct and sortedWith operations, each returning a
 * new list.
 */
package unnamed;

import android.util.SizeF;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** List operations on iterables. */
public final class Collections2 {
    private Collections2() {}

    public static <T> List<T> take(int count, Iterable<T> items) {
        // The argument order is swapped relative to Kotlin's take, and a negative count makes it
        // throw IllegalArgumentException.
        return CollectionsKt.take(items, count);
    }

    public static <T> List<T> distinct(Iterable<T> items) {
        // Keeps the first occurrence of each equal element, in input order.
        return CollectionsKt.distinct(items);
    }

    /** Sizes ordered by width, then height. */
    public static List<SizeF> sorted(Iterable<SizeF> sizes) {
        // sortedWith is stable, so sizes with equal width and height keep their input order.
        return CollectionsKt.sortedWith(sizes,
                Comparator.comparing(SizeF::getWidth).thenComparing(SizeF::getHeight));
    }
}
