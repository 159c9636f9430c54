package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.internal.SendingCollector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformPartsTest {
    static final class Done implements Continuation<Object> {
        Object value;
        public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        public void resumeWith(Object result) { value = result; }
    }

    @Test
    public void continuationsReenterTheirOwnerMarkedAsResumed() {
        Done done = new Done();
        StateMachineContinuation outer = new StateMachineContinuation(
                (arg, c) -> ((StateMachineContinuation) c).label + "/" + ((StateMachineContinuation) c).value, done);
        outer.label = 2;
        SuspendContinuation inner = new SuspendContinuation(
                (scope, c) -> ((SuspendContinuation) c).label + ":" + ((SuspendContinuation) c).result, outer);
        inner.label = 1;
        inner.resumeWith("r");
        assertEquals((Integer.MIN_VALUE | 2) + "/" + (Integer.MIN_VALUE | 1) + ":r", done.value);

        Done done2 = new Done();
        SetDeprecatedStringListContinuation set = new SetDeprecatedStringListContinuation(
                (key, value, c) -> key == null && value == null ? IntrinsicsKt.getCOROUTINE_SUSPENDED() : "bad", done2);
        set.resumeWith("s");
        assertEquals(Integer.MIN_VALUE, set.label);
        assertEquals("s", set.result);
        assertNull(done2.value);
    }

    @Test
    public void emitterPassesSuspensionOnAndElseAnswersUnit() {
        Channel unlimited = ChannelKt.Channel(Integer.MAX_VALUE, BufferOverflow.SUSPEND, null);
        assertSame(Unit.INSTANCE, new SuspendingEmitter(new SendingCollector(unlimited)).emit("a", new Done()));
        assertFalse(unlimited.isEmpty());
        Channel rendezvous = ChannelKt.Channel(0, BufferOverflow.SUSPEND, null);
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(),
                new SuspendingEmitter(new SendingCollector(rendezvous)).emit("a", new Done()));
    }

    @Test
    public void reversedListIsALiveReversedView() {
        List<Object> backing = new ArrayList<>(Arrays.asList(1, 2, 3));
        ReversedList list = new ReversedList(backing);
        assertEquals(3, list.get(0));
        assertEquals(3, list.set(0, 30));
        list.add(0, 4);
        assertEquals(Arrays.asList(1, 2, 30, 4), backing);
        assertEquals(1, list.remove(3));
        assertEquals(Arrays.asList(4, 30), list.subList(0, 2));
        list.listIterator(1).add(9);
        assertEquals(Arrays.asList(4, 9, 30, 2), new ArrayList<Object>(list));
        list.subList(1, 3).clear();
        assertEquals(Arrays.asList(2, 4), backing);
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(2));
        assertThrows(IndexOutOfBoundsException.class, () -> list.add(3, 0));
    }

    @Test
    public void smallHoldersComputeTheirValues() {
        assertEquals(0x3F800000C0000000L, FloatPacker.packFloats(1f, -2f));
        assertFalse(new LocationHolder(Integer.MIN_VALUE).isLocated());
        LocationHolder at0 = new LocationHolder(0);
        assertTrue(at0.isLocated());
        assertTrue(at0.toString().endsWith("{ location = 0 }"));
        long[] first = new long[10];
        long[] second = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        new LongArrayTriple(first, second, null).copyPrefix(first, second);
        assertEquals(10, first[9]);
    }
}
