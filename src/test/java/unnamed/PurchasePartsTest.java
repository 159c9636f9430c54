/*
 * Checks purchase-related helpers: a growable short builder, serializers and their required-field
 * bitmasks, a deferred purchase queue, paywall data, a warmup task, and the actions that report
 * customer info and product queries. Serialization interfaces are faked with dynamic proxies that
 * record every call as name and arguments into a shared list, so later assertions can inspect
 * which calls were made and in what order. Several classes take an int that selects which
 * behaviour runs, and the tests cover each value they use.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PurchasePartsTest {
    /** A proxy of iface that records each call as "name:args" and answers with answer(name). */
    static <T> T proxy(Class<T> iface, List<String> calls, java.util.function.Function<String, Object> answer) {
        return iface.cast(Proxy.newProxyInstance(iface.getClassLoader(), new Class[]{iface}, (p, m, a) -> {
            // Methods with no arguments get a null array, recorded as nothing after the colon.
            calls.add(m.getName() + ":" + (a == null ? "" : Arrays.toString(a)));
            return answer.apply(m.getName());
        }));
    }

    @Test
    public void shortBuilderGrowsAndBuildsItsFilledPart() {
        ShortBuilder b = new ShortBuilder();
        b.buffer = new short[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        b.size = 2;
        // Growth takes the larger of the request and double the current length: from 10, asking
        // for 25 gives max(25, 20) = 25, then asking for 30 gives max(30, 50) = 50.
        b.ensureCapacity(25);
        assertEquals(25, b.buffer.length);
        b.ensureCapacity(30);
        assertEquals(50, b.buffer.length);
        // build copies only the first size elements, here {1, 2}.
        assertArrayEquals(new short[]{1, 2}, ((ShortArrayValue) b.build()).values);
    }

    @Test
    public void shortSerializerNarrowsAndDecodes() {
        List<String> calls = new ArrayList<>();
        // The int is narrowed to short before encoding: 70000 - 65536 = 4464.
        ShortSerializer.INSTANCE.serialize(proxy(Encoder.class, calls, n -> null), 70000);
        assertEquals("encodeShort:[4464]", calls.get(0));
        // The same calls list keeps recording, and the decoder proxy answers decodeShort with 7.
        assertEquals((short) 7, ShortSerializer.INSTANCE.deserialize(proxy(Decoder.class, calls, n -> (short) 7)));
        assertEquals("kotlin.Short", ShortSerializer.INSTANCE.getDescriptor().getSerialName());
    }

    @Test
    public void valueUtilsHandsTheUpdateAndValueOn() {
        Object[] got = new Object[2];
        BillingFlowResult result = new BillingFlowResult();
        // Method 4, the result and the extra value 9 are forwarded, and the update also carries
        // code 29.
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

    @Test
    public void deferredQueuePeeksTwoPartEntriesAndReschedulesOnlyOnRemoval() {
        List<Runnable> ran = new ArrayList<>();
        PurchaseScope scope = new PurchaseScope();
        // Entries are split at "!" into two parts; an entry with one part or three parts makes
        // peekEntry return null.
        ArrayDeque<String> queue = new ArrayDeque<>(Arrays.asList("a!b", "x"));
        scope.queue = queue;
        scope.executor = new ScheduledThreadPoolExecutor(1) {
            @Override
            public void execute(Runnable command) {
                ran.add(command);
            }
        };
        DeferredPurchaseQueue q = new DeferredPurchaseQueue();
        q.queueHolder = scope;
        PendingPurchase p = q.peekEntry();
        assertEquals("a", p.first);
        assertEquals("b", p.second);
        // Removing the head entry that peek returned schedules exactly one task; the next head,
        // "x", has one part, so peek then returns null.
        q.removeEntry(p);
        assertEquals(1, ran.size());
        assertNull(q.peekEntry());
        // A pair that is not the head schedules nothing.
        q.removeEntry(new PendingPurchase("c", "d"));
        assertEquals(1, ran.size());
        queue.clear();
        queue.add("a!b!c");
        assertNull(q.peekEntry());
        queue.clear();
        assertNull(q.peekEntry());
    }

    @Test
    public void requiredFieldsAreCheckedByTheirBits() {
        WorkflowEvent event = new WorkflowEvent() {};
        // Bit 0 of the seen mask marks event present; without it the constructor throws
        // MissingFieldException naming event.
        assertSame(event, new Workflows(1, event).event);
        try {
            new Workflows(0, event);
            fail();
        } catch (MissingFieldException e) {
            assertEquals(Arrays.asList("event"), e.getMissingFields());
        }
        PaywallPostReceiptData post = new PaywallPostReceiptData() {};
        // Mask 11 is binary 1011, with bit 2 clear, so the passed paywallPostReceiptData is
        // dropped to null; 15 sets bit 2 and keeps it.
        LocalTransactionMetadata m = new LocalTransactionMetadata(11, "t", null, post, null, null);
        assertEquals("t", m.token);
        assertNull(m.paywallPostReceiptData);
        assertSame(post, new LocalTransactionMetadata(15, "t", null, post, null, null).paywallPostReceiptData);
        try {
            // Mask 13 is binary 1101, which clears bit 1, the required bit for receiptInfo.
            new LocalTransactionMetadata(13, "t", null, post, null, null);
            fail();
        } catch (MissingFieldException e) {
            assertEquals(Arrays.asList("receiptInfo"), e.getMissingFields());
        }
    }

    /** A decoder whose structure hands out the given element indices, then -1. */
    static Decoder decoderOf(List<String> calls, Integer... indices) {
        Iterator<Integer> it = Arrays.asList(indices).iterator();
        // decodeElementIndex yields the given indices and then -1, doubles answer 2.5 and
        // serializable elements GREATER_THAN; the outer Decoder answers every call, beginStructure
        // included, with this structure.
        CompositeDecoder structure = proxy(CompositeDecoder.class, calls, n -> n.equals("decodeElementIndex") ? (it.hasNext() ? it.next() : -1)
                : n.equals("decodeDoubleElement") ? 2.5 : n.equals("decodeSerializableElement") ? ComparisonOperator.GREATER_THAN : null);
        return proxy(Decoder.class, calls, n -> structure);
    }

    @Test
    public void windowHeightRuleDecodesInAnyOrderAndRejectsUnknownIndex() {
        List<String> calls = new ArrayList<>();
        // Indices arrive as 1 then 0, so the value is read before the operator; each read sets its
        // bit and seen ends as 3, while index 0 alone gives 1.
        WindowHeightCondition c = (WindowHeightCondition) WindowHeightRuleSerializer.INSTANCE.deserialize(decoderOf(calls, 1, 0));
        assertEquals(ComparisonOperator.GREATER_THAN, c.operator);
        assertEquals(2.5, c.value, 0);
        assertEquals(3, c.seen);
        // endStructure is the last recorded call, made after the index stream returns -1.
        assertTrue(calls.get(calls.size() - 1).startsWith("endStructure"));
        assertEquals(1, ((WindowHeightCondition) WindowHeightRuleSerializer.INSTANCE.deserialize(decoderOf(calls, 0))).seen);
        // Index 2 is no field of this rule, so decoding stops with UnknownFieldException.
        assertThrows(UnknownFieldException.class, () -> WindowHeightRuleSerializer.INSTANCE.deserialize(decoderOf(calls, 2)));
    }

    @Test
    public void paywallDataTakesFieldsFromTheContext() {
        // The context's placement, targeting revision and rule, workflow, step and blob reference
        // are copied into flat fields that toString lists in this order.
        PaywallData d = new PaywallData("p", "o", new PaywallContext("pl", new TargetingInfo(3, "r"), "w", "s", "b"));
        assertEquals("Data(paywallId=p, offeringId=o, placementIdentifier=pl, targetingRevision=3, targetingRuleId=r, workflowId=w, stepId=s, blobRef=b)", d.toString());
        PaywallData bare = new PaywallData("p", "o", null);
        assertNull(bare.placementIdentifier);
        assertNull(bare.targetingRevision);
        assertNull(bare.blobRef);
        // A null context and one with every field null give equal data.
        assertEquals(bare, new PaywallData("p", "o", new PaywallContext(null, null, null, null, null)));
    }

    @Test
    public void warmupTaskLogsMissingWarmerAndTearsDownInOrder() {
        // The missing-warmer message is logged at debug level, so the level is raised here and
        // restored in finally to keep the static setting from reaching other tests.
        LogConfig.level = LogLevel.DEBUG;
        try {
            assertNull(new PaywallWarmupTask(0, new PaywallAssetHost() {}, Object.class, "n", "s", 0, 0, 0).invoke());
        } finally {
            LogConfig.level = LogLevel.INFO;
        }
        assertTrue(ShadowLog.getLogsForTag("[Purchases] - DEBUG").get(0).msg.startsWith("No PaywallAssetWarmer found"));
        List<String> steps = new ArrayList<>();
        WarmupSession session = new WarmupSession() {
            @Override
            public void release() {
                steps.add("release");
            }
        };
        // Mode 1 tears the session down, and with its scope and connection manager unset it throws
        // UninitializedPropertyAccessException.
        PaywallWarmupTask teardown = new PaywallWarmupTask(0, session, Object.class, "n", "s", 0, 0, 1);
        assertThrows(UninitializedPropertyAccessException.class, teardown::invoke);
        CompletableJob job = JobKt.Job((Job) null);
        session.scope = CoroutineScopeKt.CoroutineScope(job);
        session.connectionManager = new ConnectionManager();
        session.connectionManager.connection = () -> steps.add("close");
        // With both set, the session is released before the connection closes, and Unit is
        // returned.
        assertSame(Unit.INSTANCE, teardown.invoke());
        assertEquals(Arrays.asList("release", "close"), steps);
        job.cancel((CancellationException) null);
        // After the scope's job is cancelled the task throws CancellationException before any
        // teardown step, so steps stays at 2.
        assertThrows(CancellationException.class, teardown::invoke);
        assertEquals(2, steps.size());
    }

    @Test
    public void customerInfoResultIsTrackedThenNotified() {
        List<Object> seen = new ArrayList<>();
        PurchasesContext context = new PurchasesContext();
        context.dateProvider = new Object();
        context.diagnosticsTracker = (event, properties) -> seen.add(properties);
        Notifier notifier = new Notifier() {
            public void onReceived(Event event) {
                seen.add(event);
            }

            public void onError(ErrorInfo error) {
                seen.add(error);
            }
        };
        Event event = new Event();
        // With tracking on, diagnostics properties are recorded before the notifier hears of the
        // result; a success records fetch_policy, had_unsynced_purchases_before and
        // response_time_millis, then delivers the event.
        new PurchaseStateAction(context, true, new Date(), FetchPolicy.CACHED, notifier).invoke(new CustomerInfoResult(new ProductWrapper(event), true));
        Map props = (Map) seen.get(0);
        assertEquals(Arrays.asList("fetch_policy", "had_unsynced_purchases_before", "response_time_millis"), new ArrayList<>(props.keySet()));
        assertEquals("CACHED", props.get("fetch_policy"));
        assertSame(event, seen.get(1));
        seen.clear();
        ErrorInfo error = new ErrorInfo(ErrorCode.NetworkError, "m");
        // An error result records the message and numeric code instead, then hands the ErrorInfo
        // to onError.
        new PurchaseStateAction(context, true, new Date(), FetchPolicy.FETCHED, notifier).invoke(new CustomerInfoResult(new ErrorResult(error), null));
        props = (Map) seen.get(0);
        assertEquals(Arrays.asList("fetch_policy", "error_message", "error_code", "response_time_millis"), new ArrayList<>(props.keySet()));
        assertEquals(ErrorCode.NetworkError.numericCode(), props.get("error_code"));
        assertSame(error, seen.get(1));
        seen.clear();
        // With tracking off, only the notifier is called.
        new PurchaseStateAction(context, false, new Date(), FetchPolicy.FETCHED, notifier).invoke(new CustomerInfoResult(new ErrorResult(error), null));
        assertEquals(Collections.singletonList(error), seen);
    }

    @Test
    public void productQueriesCarryTheCallersCallback() {
        Object[] query = new Object[6];
        BillingOwner owner = new BillingOwner();
        owner.billingClient = new BillingClientWrapper() {
            @Override
            public void queryProducts(String key, boolean flag, Set keys, Object onResult, Object onSuccess, Object onError) {
                System.arraycopy(new Object[]{key, flag, keys, onResult, onSuccess, onError}, 0, query, 0, 6);
            }
        };
        Function1 callback = x -> Unit.INSTANCE;
        Set<String> keys = Collections.singleton("p");
        ErrorInfo error = new ErrorInfo(ErrorCode.NetworkError, "m");
        // Mode 0 forwards type, flag and keys to queryProducts; an ErrorInfo becomes an
        // ErrorResultTask passed as onResult, and onError is a DeferredCallback wrapping the
        // caller's callback.
        new PurchaseStateAction(owner, "subs", true, keys, callback, 0).invoke(error);
        assertEquals(Arrays.asList("subs", true, keys), Arrays.asList(query).subList(0, 3));
        assertSame(error, ((ErrorResultTask) query[3]).error);
        assertSame(callback, ((DeferredCallback) query[5]).target);
        Event event = new Event();
        // Mode 1 wraps an Event in an EventResultTask instead, and its DeferredCallback has kind
        // 8.
        new PurchaseStateAction(owner, "inapp", false, keys, callback, 1).invoke(event);
        assertSame(event, ((EventResultTask) query[3]).event);
        assertEquals(8, ((DeferredCallback) query[5]).kind);
    }
}
