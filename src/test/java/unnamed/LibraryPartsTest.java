/*
 * Covers small helpers: UTF-8 length counting, a masked image record, a runnable that completes a
 * future, a conditional forwarder and a DAO factory keyed by kind. Each test drives one helper
 * directly and checks its result or side effect.
 */
package unnamed;

import static org.junit.Assert.*;

import androidx.work.impl.WorkDatabase_Impl;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bundled library parts (protobuf, paywall data, futures, handlers, WorkManager DAOs). */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    @Test
    public void utf8LengthCountsEncodedBytes() {
        assertEquals(3, Utf8Length.utf8Length("abc"));
        // ASCII counts 1 byte and é counts 2, so a plus é gives 3.
        assertEquals(3, Utf8Length.utf8Length("aé"));
        // é is 2 bytes, € is 3, and a surrogate pair is 4, so the total is 9.
        assertEquals(9, Utf8Length.utf8Length("é€\uD83D\uDE00"));
        assertEquals(6, Utf8Length.utf8Length("€€"));
        // A lone high surrogate, or a low surrogate with no high surrogate before it, throws.
        assertThrows(InvalidSurrogateException.class, () -> Utf8Length.utf8Length("a\uD800b"));
        assertThrows(InvalidSurrogateException.class, () -> Utf8Length.utf8Length("€\uDC00"));
    }

    @Test
    public void imagesKeepOnlyMaskedFields() {
        // Mask 5 (binary 101) keeps header and icon and drops background. Mask 7 with a null
        // background is equal, so the mask is not compared; mask 1 also drops icon, so that record
        // differs.
        Images images = new Images(5, "h", "b", "i");
        assertNull(images.background);
        assertEquals(new Images(7, "h", null, "i"), images);
        assertEquals(new Images(7, "h", null, "i").hashCode(), images.hashCode());
        assertNotEquals(new Images(1, "h", "b", "i"), images);
        assertEquals("Images(header=h, background=null, icon=i)", images.toString());
    }

    @Test
    public void completeRunnableCompletesOnlyWhileHeld() {
        TaskFuture future = new TaskFuture();
        CompleteRunnable runnable = new CompleteRunnable(future, new SourceFuture("v"));
        // The future still holds this runnable, so running it completes the future with the
        // source's value.
        future.value = runnable;
        runnable.run();
        assertEquals("v", future.value);
        assertTrue(future.done);

        TaskFuture replaced = new TaskFuture();
        replaced.value = "other";
        // The value was replaced, so run leaves the future untouched and it is not marked done.
        new CompleteRunnable(replaced, new SourceFuture("v")).run();
        assertEquals("other", replaced.value);
        assertFalse(replaced.done);
    }

    @Test
    public void conditionalForwarderTakesEitherPath() {
        List<String> seen = new ArrayList<>();
        // Both flag values deliver the input to the consumer, each by its own path.
        new ConditionalForwarder(seen::add, true).process("base");
        new ConditionalForwarder(seen::add, false).process("direct");
        assertEquals(List.of("base", "direct"), seen);
    }

    @Test
    public void daoFactoryBuildsStorePerKind() {
        WorkDatabase_Impl db = new WorkDatabase_Impl();
        // Kinds 6 and 7 both give SubscriptionStore.
        Class<?>[] expected = {PreferenceStore.class, RawWorkInfoStore.class, DependencyStore.class, WorkSpecStore.class,
                WorkProgressStore.class, SystemIdInfoStore.class, SubscriptionStore.class, SubscriptionStore.class};
        for (int kind = 0; kind < expected.length; kind++) {
            assertEquals(expected[kind], new DaoFactory(db, kind).invoke().getClass());
        }
        // WorkSpecStore keeps the database it was built from.
        assertSame(db, ((WorkSpecStore) new DaoFactory(db, 3).invoke()).database);
    }
}
