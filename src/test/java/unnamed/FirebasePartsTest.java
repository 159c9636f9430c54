package unnamed;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Parcel;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 7: Firebase, telemetry and sign-in parts. */
@RunWith(RobolectricTestRunner.class)
public class FirebasePartsTest {
    @Test
    public void rolloutsStateEqualsBySet() {
        RolloutsState a = new RolloutsState(new HashSet<>(List.of("r1", "r2")));
        RolloutsState b = new RolloutsState(new HashSet<>(List.of("r2", "r1")));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new RolloutsState(new HashSet<>(List.of("r1"))));
    }

    @Test
    public void randomIdHas22UrlSafeCharacters() {
        String id = RandomIdGenerator.generateId();
        assertTrue(id, id.matches("[c-f][A-Za-z0-9_-]{21}"));
        assertNotEquals(id, RandomIdGenerator.generateId());
    }

    @Test
    public void gmsBrokerGetServiceWritesParcel() {
        GmsCallback callback = new GmsCallback();
        String[] got = new String[1];
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
                assertEquals(46, code);
                assertSame(callback, data.readStrongBinder());
                assertEquals(1, data.readInt());
                got[0] = data.readString();
                if ("denied".equals(got[0])) {
                    reply.writeException(new SecurityException("no"));
                } else {
                    reply.writeNoException();
                }
                return true;
            }
        };
        GmsServiceBrokerProxy proxy = new GmsServiceBrokerProxy(remote);
        proxy.getService(callback, new ServiceRequest("io.cyvivel"));
        assertEquals("io.cyvivel", got[0]);
        assertThrows(SecurityException.class, () -> proxy.getService(callback, new ServiceRequest("denied")));
    }
}
