package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchasePartsTest {
    /** A proxy of iface that records each call as "name:args" and answers with answer(name). */
    static <T> T proxy(Class<T> iface, List<String> calls, java.util.function.Function<String, Object> answer) {
        return iface.cast(Proxy.newProxyInstance(iface.getClassLoader(), new Class[]{iface}, (p, m, a) -> {
            calls.add(m.getName() + ":" + (a == null ? "" : java.util.Arrays.toString(a)));
            return answer.apply(m.getName());
        }));
    }

    @Test
    public void shortBuilderGrowsAndBuildsItsFilledPart() {
        ShortBuilder b = new ShortBuilder();
        b.buffer = new short[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        b.size = 2;
        b.ensureCapacity(25);
        assertEquals(25, b.buffer.length);
        b.ensureCapacity(30);
        assertEquals(50, b.buffer.length);
        assertArrayEquals(new short[]{1, 2}, ((ShortArrayValue) b.build()).values);
    }

    @Test
    public void shortSerializerNarrowsAndDecodes() {
        List<String> calls = new ArrayList<>();
        ShortSerializer.INSTANCE.serialize(proxy(Encoder.class, calls, n -> null), 70000);
        assertEquals("encodeShort:[4464]", calls.get(0));
        assertEquals((short) 7, ShortSerializer.INSTANCE.deserialize(proxy(Decoder.class, calls, n -> (short) 7)));
        assertEquals("kotlin.Short", ShortSerializer.INSTANCE.getDescriptor().getSerialName());
    }

    @Test
    public void valueUtilsHandsTheUpdateAndValueOn() {
        Object[] got = new Object[2];
        BillingFlowResult result = new BillingFlowResult();
        ValueUtils.dispatchResult(4, result, new UpdateListenerImpl() {
            @Override
            public void onUpdate(BillingUpdate update, int value) {
                got[0] = update;
                got[1] = value;
            }
        }, 9);
        BillingUpdate update = (BillingUpdate) got[0];
        assertEquals(4, update.method);
        assertEquals(29, update.code);
        assertSame(result, update.result);
        assertEquals(9, got[1]);
        assertTrue(ValueUtils.longsEqual(3L, 3L));
    }
}
