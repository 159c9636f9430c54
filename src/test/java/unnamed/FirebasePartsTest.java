/*
 * Checks value types, encoders and flag-backed providers used by Firebase, telemetry and sign-in
 * code. Value classes are checked for equality, hash codes and string forms. The Binder test
 * checks the exact parcel layout the broker proxy writes and how an exception in the reply
 * surfaces. The flag tests first set static flag holders, then walk through kind numbers and
 * compare each provider's value. The module-version test fills static local and remote version
 * tables before resolving ids.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Binder;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** Firebase, telemetry and sign-in parts. */
@RunWith(RobolectricTestRunner.class)
public class FirebasePartsTest {
    @Test
    public void rolloutsStateEqualsBySet() {
        // Sets holding the same members in a different insertion order must be equal and hash
        // alike, while a subset is not equal.
        RolloutsState a = new RolloutsState(new HashSet<>(List.of("r1", "r2")));
        RolloutsState b = new RolloutsState(new HashSet<>(List.of("r2", "r1")));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new RolloutsState(new HashSet<>(List.of("r1"))));
    }

    @Test
    public void randomIdHas22UrlSafeCharacters() {
        String id = RandomIdGenerator.generateId();
        // The pattern allows c through f for the first character and the URL-safe Base64 alphabet
        // for the other 21.
        assertTrue(id, id.matches("[c-f][A-Za-z0-9_-]{21}"));
        // Two ids generated one after the other differ.
        assertNotEquals(id, RandomIdGenerator.generateId());
    }

    @Test
    public void gmsBrokerGetServiceWritesParcel() {
        GmsCallback callback = new GmsCallback();
        String[] got = new String[1];
        // Acts as the remote broker. It checks the interface token, transaction code 46, and the
        // field order: callback binder, then the int 1, then the request string.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
                assertEquals(46, code);
                assertSame(callback, data.readStrongBinder());
                assertEquals(1, data.readInt());
                got[0] = data.readString();
                // For denied the reply carries a SecurityException, which the proxy is expected to
                // surface as a thrown exception.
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

    @Test
    public void sessionEqualityCoversItsFields() {
        AppInfo app = new AppInfo();
        // 1L << 32 | 5 is 4294967301, a value that uses both the high and the low 32 bits.
        Session a = new Session("gen", "id", null, 1L << 32 | 5, null, false, app, null, null, null, new ArrayList<>(List.of("e")), 3);
        Session b = new Session("gen", "id", null, 1L << 32 | 5, null, false, app, null, null, null, List.of("e"), 3);
        // A mutable ArrayList and an immutable List.of holding the same element compare equal, so
        // the list is compared by content.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // Changing the fifth argument from null to 9L breaks equality.
        assertNotEquals(a, new Session("gen", "id", null, 1L << 32 | 5, 9L, false, app, null, null, null, List.of("e"), 3));
        // Dropping the high bits, leaving 5 instead of 4294967301, also breaks equality.
        assertNotEquals(a, new Session("gen", "id", null, 5, null, false, app, null, null, null, List.of("e"), 3));
        // toBuilder carries the identifier across.
        assertEquals("id", a.toBuilder().identifier);
    }

    @Test
    public void googleIdCredentialComparesAllFields() {
        PlatformGoogleIdTokenCredential c = new PlatformGoogleIdTokenCredential("D", null, null, "e@x", "u1", "tok", null);
        PlatformGoogleIdTokenCredential same = new PlatformGoogleIdTokenCredential("D", null, null, "e@x", "u1", "tok", null);
        assertEquals(c, same);
        assertEquals(c.hashCode(), same.hashCode());
        // Differing only in the token is enough to make two credentials unequal.
        assertNotEquals(c, new PlatformGoogleIdTokenCredential("D", null, null, "e@x", "u1", "tok2", null));
        assertEquals("PlatformGoogleIdTokenCredential(displayName=D, familyName=null, givenName=null, email=e@x, uniqueId=u1,"
                + " idToken=tok, profilePictureUri=null)", c.toString());
        // With only the unique id set, construction throws NullPointerException.
        assertThrows(NullPointerException.class, () -> new PlatformGoogleIdTokenCredential(null, null, null, null, "u1", null, null));
    }

    @Test
    public void encodersWriteTheirFields() throws Exception {
        AppInfo app = new AppInfo();
        EncoderContext session = new EncoderContext();
        SessionEventEncoder.INSTANCE.encode(new SessionEvent("data", app), session);
        // The event type is always SESSION_START here, next to the given data and app info.
        assertEquals(Map.of("eventType", SessionEventType.SESSION_START, "sessionData", "data", "applicationInfo", app), session.fields);
        EncoderContext process = new EncoderContext();
        ProcessInfoEncoder.INSTANCE.encode(new ProcessDetailsImpl("main", 42, 100, true), process);
        // Names and values must come out in write order, so the fields map keeps insertion order.
        assertEquals(List.of("processName", "pid", "importance", "defaultProcess"), new ArrayList<>(process.fields.keySet()));
        assertEquals(List.of("main", 42, 100, true), new ArrayList<>(process.fields.values()));
    }

    @Test
    public void fallbackEncodersRejectEveryValue() {
        IllegalStateException error = new IllegalStateException();
        // ErrorThrower rethrows the very instance it receives; each of the others throws
        // IllegalArgumentException for any value.
        assertSame(error, assertThrows(IllegalStateException.class, () -> ErrorThrower.INSTANCE.accept(error, "ctx")));
        assertThrows(IllegalArgumentException.class, () -> ErrorThrower2.instance.accept(1, "ctx"));
        assertThrows(IllegalArgumentException.class, () -> ErrorThrowingHandler.INSTANCE.accept("v", "ctx"));
        assertThrows(IllegalArgumentException.class, () -> ThrowingBiConsumer.INSTANCE.accept("v", "ctx"));
        assertThrows(IllegalArgumentException.class, () -> TypeRegistrar.INSTANCE.accept("v", "ctx"));
        assertThrows(IllegalArgumentException.class, () -> UnsupportedValueEncoder.INSTANCE.encode("v", "ctx"));
    }

    @Test
    public void binariesBuilderRebuildsExecutionWithDetail() {
        List<String> binaries = List.of("libapp.so");
        ExceptionInfo exception = new ExceptionInfo();
        ReportEvent event = new ReportEvent(new EventApplicationImpl(
                new ApplicationExecution(List.of(), exception, null, new ExecutionDetail(), null, binaries)));
        ExecutionDetail detail = new ExecutionDetail();
        // Rebuilding swaps in the new detail and keeps the exception and binaries instances.
        ReportEvent rebuilt = (ReportEvent) new BinariesBuilder(0, event).apply(detail);
        ApplicationExecution execution = (ApplicationExecution) ((EventApplicationImpl) rebuilt.application).execution;
        assertSame(detail, execution.detail);
        assertSame(exception, execution.exception);
        assertSame(binaries, execution.binaries);

        ReportEvent missing = new ReportEvent(new EventApplicationImpl(new ApplicationExecution(null, null, null, null, null, null)));
        // With null binaries the build fails, and the message names the missing property.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> new BinariesBuilder(0, missing).apply(detail));
        assertEquals("Missing required properties: binaries", e.getMessage());

        AtomicInteger counter = new AtomicInteger();
        // Kind 1 wraps a function, and apply returns that function's result for the key.
        assertSame(counter, new BinariesBuilder(1, (Function1<Object, Object>) key -> counter).apply("k"));
    }

    /**
     * The array alternates kind and expected value; the message names the kind so a failing pair
     * is easy to find.
     */
    private static void assertFlags(Object[] kindsAndValues, java.util.function.IntFunction<FlagSupplier> make) {
        for (int i = 0; i < kindsAndValues.length; i += 2) {
            int kind = (Integer) kindsAndValues[i];
            assertEquals("kind " + kind, kindsAndValues[i + 1], make.apply(kind).getFlagValue());
        }
    }

    @Test
    public void flagProviderReadsItsFlagPerKind() {
        // Sets the static flags that the boolean kinds read, so the expectations below hold.
        ConfigFlags.FLAG.value = true;
        CollectionFlags.FLAG.value = false;
        ServiceFlags.FLAG.value = true;
        SessionFlags.FLAG.value = false;
        UploadFlags.FLAG.value = true;
        // Kind 99, which has no case of its own in this list, is expected to yield true.
        assertFlags(new Object[] {0, 1000, 1, "https://app-measurement.com/a", 2, 86400000L, 4, 20000L, 5, 600000L, 6, false,
                7, 43200000L, 8, 1000L, 10, 1800000L, 11, 200, 12, 100, 13, 50, 14, 7200000L, 16, 3600000L, 17, 65536,
                18, true, 19, true, 20, false, 21, true, 22, false, 23, true, 99, true}, FlagProvider::new);
    }

    @Test
    public void flagValueReadsItsFlagPerKind() {
        FirstBooleanFlags.flag.value = true;
        SecondBooleanFlags.flag.value = false;
        DefaultBooleanFlags.flag.value = true;
        assertFlags(new Object[] {0, 10000, 1, "com.example.shopping", 2, 7200000L, 3, -1, 4, 5000L, 6, 300000L, 7, 3600000L,
                8, 60000L, 9, 15000L, 10, 518400000L, 11, 1000L, 12, -1L, 13, 500, 14, 7, 15, "https", 16, "_npa,npa|_fot,fot",
                17, 16, 18, 3000, 19, true, 21, false, 22, 10000L, 23, true}, FlagValue::new);
        // The apps-list override starts with kind 1's value followed by more entries.
        assertTrue(((String) FlagValue.SGTM_APPS_LIST_OVERRIDE.getFlagValue()).startsWith("com.example.shopping,com.example.fashion"));
        byte[] bytes = {1};
        // Kind 27's apply returns a byte array unchanged and throws ClassCastException when given
        // anything else.
        assertSame(bytes, new FlagValue(27).apply(bytes));
        assertThrows(ClassCastException.class, () -> new FlagValue(27).apply("text"));
    }

    @Test
    public void flagProviderSelectsModuleVersion() {
        Context context = RuntimeEnvironment.getApplication();
        // The ids cover equal versions, a newer remote version, remote only, neither side and
        // local only.
        ModuleLoader.localVersions.putAll(Map.of("tie", 7, "older", 5, "localOnly", 4));
        ModuleLoader.remoteVersions.putAll(Map.of("tie", 7, "older", 7, "remoteOnly", 3));
        FlagProvider versions = new FlagProvider(0);
        String[] ids = {"tie", "older", "remoteOnly", "none", "localOnly"};
        // The tie and local-only cases show that -1 picks local; 1 picks remote and 0 means
        // neither. Kind 24 picks local whenever a local version exists.
        int[] byDefault = {-1, 1, 1, 0, -1};
        int[] preferLocal = {-1, -1, 1, 0, -1};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], byDefault[i], versions.resolveWithComparison(context, ids[i], versions).selected);
            assertEquals(ids[i], preferLocal[i], new FlagProvider(24).resolveWithComparison(context, ids[i], versions).selected);
        }
        // Under kind 24 the remote version of older is reported as 0.
        assertEquals(0, new FlagProvider(24).resolveWithComparison(context, "older", versions).remoteVersion);
    }

    @Test
    public void flagProviderBuildsComponentsAndReadsMemoryState() {
        ProductSyncer container = new ProductSyncer();
        EventTransportFactory factory = new EventTransportFactory();
        AppInfo app = new AppInfo();
        // Components are looked up by class, so each kind pulls the one it needs.
        container.components.put(EventTransportFactory.class, factory);
        container.components.put(AppInfo.class, app);
        // Kind 3 builds a holder whose provider returns the registered factory.
        assertSame(factory, ((EventTransportHolder) new FlagProvider(3).createComponent(container)).provider.get());
        assertSame(app, ((SessionComponent) new FlagProvider(0).createComponent(container)).app);
        // Kind 0's get returns false.
        assertEquals(Boolean.FALSE, new FlagProvider(0).get());
    }

    @Test
    public void transportProviderPicksEncodingAndMapper() {
        // Reports the name, the encoding name and the transformer's number, so the pair chosen by
        // each kind can be read.
        TransportSource source = (name, encoding, transformer) -> name + " " + encoding.name + " "
                + (transformer instanceof FlagValue ? ((FlagValue) transformer).selector : ((ProtoEventMapper) transformer).kind);
        // Kinds 0 and 1 use number 27 with json and proto encoding; kinds 2 and 5 use 28.
        assertEquals("FIREBASE_ML_SDK json 27", new TransportProvider(source, 0).get());
        assertEquals("FIREBASE_ML_SDK proto 27", new TransportProvider(source, 1).get());
        assertEquals("FIREBASE_ML_SDK json 28", new TransportProvider(source, 2).get());
        assertEquals("FIREBASE_ML_SDK proto 28", new TransportProvider(source, 5).get());
    }
}
