/*
 * Drives PurchaseResultHandler through five kinds, picked by the kind argument or by which
 * constructor builds it, each invoked with the value the purchases library would pass. Kind 0
 * sends a request through a ServerSyncClient or hands the error back. Kind 1 routes result events
 * to a PurchasesContext. Kind 2 reconciles a ProductCache and then syncs or fetches. Kind 3
 * enqueues on a PurchaseManager, and kind 4 tracks HTTP failures. Stubs record into the
 * per-instance got list, which starts empty in each test. LogConfig.level is static and is reset
 * after every test.
 */
package unnamed;

import static org.junit.Assert.*;

import android.util.Base64;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Each kind of PurchaseResultHandler, called as the purchases library calls it. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseResultHandlerTest {
    final List<Object> got = new ArrayList<>();
    /**
     * Stands in for the caller's result callback and records whatever it receives into got, so
     * assertions can check both order and identity.
     */
    final Function1 callback = x -> {
        got.add(x);
        return Unit.INSTANCE;
    };

    @After
    public void resetLogLevel() {
        // The level is static and kind 1 raises it to DEBUG, so without this reset later tests
        // would see debug logs they do not expect.
        LogConfig.level = LogLevel.INFO;
    }

    @Test
    public void kind0SendsTheRequestOrHandsTheErrorBack() {
        PurchaseController controller = new PurchaseController();
        controller.config = new Object();
        // The stub sends nothing and only captures the two handlers, so the test can inspect how
        // kind 0 wired them together.
        controller.requester = new ServerSyncClient() {
            @Override
            public void request(ResponseHandler onResponse, ErrorHandler onError) {
                got.add(onResponse);
                got.add(onError);
            }
        };
        Function1 onError = x -> Unit.INSTANCE;
        // A null error means success, so the request goes out and Unit comes back. Both handlers
        // must share one date object, and the response handler keeps onError and the true flag.
        assertSame(Unit.INSTANCE, new PurchaseResultHandler(0, controller, callback, onError, true).invoke(null));
        ResponseHandler response = (ResponseHandler) got.get(0);
        assertSame(response.date, ((ErrorHandler) got.get(1)).date);
        assertSame(onError, response.onError);
        assertTrue(response.flag);
        got.clear();
        // With a non-null error nothing is requested and the error goes straight to callback, so
        // got holds only that error.
        ErrorInfo error = new ErrorInfo(ErrorCode.NetworkError, "m");
        new PurchaseResultHandler(0, controller, callback, onError, true).invoke(error);
        assertEquals(Arrays.asList(error), got);
    }

    @Test
    public void kind1RoutesResultEventsAndLogsSuccessByLevel() {
        // Records payload, flag and the DeferredCallback kind as one string, so "p" with true and
        // kind 2 gives "ptrue2".
        PurchasesContext context = new PurchasesContext() {
            @Override
            public void handle(String payload, boolean flag, DeferredCallback cb) {
                got.add(payload + flag + cb.kind);
            }
        };
        SuccessResult success = new SuccessResult();
        new PurchaseResultHandler(context, "p", true, callback).invoke(success);
        // At INFO level the success still reaches callback, but nothing is logged under the debug
        // tag.
        assertTrue(ShadowLog.getLogsForTag("[Purchases] - DEBUG").isEmpty());
        LogConfig.level = LogLevel.DEBUG;
        new PurchaseResultHandler(context, "p", true, callback).invoke(success);
        assertEquals("RC_SUCCESS message 17", ShadowLog.getLogsForTag("[Purchases] - DEBUG").get(0).msg);
        // Error, cancel and unknown events skip callback and go to context.handle with
        // DeferredCallback kinds 2, 3 and 4, carrying the handler's own flag.
        new PurchaseResultHandler(context, "p", true, callback).invoke(new ErrorState(new ErrorInfo(ErrorCode.NetworkError, "m")));
        new PurchaseResultHandler(context, "p", false, callback).invoke(new PurchaseCancelEvent());
        assertSame(Unit.INSTANCE, new PurchaseResultHandler(context, "p", true, callback).invoke(new PurchaseUnknownEvent()));
        assertEquals(Arrays.asList(success, success, "ptrue2", "pfalse3", "ptrue4"), got);
        // A ResultEvent subtype the handler does not recognise returns null and records nothing,
        // so got stays at five entries.
        assertNull(new PurchaseResultHandler(context, "p", true, callback).invoke(new ResultEvent() {}));
        assertEquals(5, got.size());
    }

    /**
     * Keys each record by "k" plus its product id, which matches the cache keys seeded below;
     * LinkedHashMap keeps insertion order, which the sync list order depends on.
     */
    static Map<String, PurchaseRecord> records(PurchaseRecord... records) {
        Map<String, PurchaseRecord> map = new LinkedHashMap<>();
        for (PurchaseRecord r : records) {
            map.put("k" + r.productId, r);
        }
        return map;
    }

    @Test
    public void kind2ReconcilesTheProductCacheThenSyncsOrFetches() {
        ProductCache cache = new ProductCache();
        // The cache holds ka=false, kb=true and kc=null; no record has product b, so kb is the
        // entry to prune.
        Map<String, CachedFlag> cached = new LinkedHashMap<>();
        cached.put("ka", new CachedFlag(false));
        cached.put("kb", new CachedFlag(true));
        cached.put("kc", new CachedFlag(null));
        cache.replace(cached);
        ProductSyncer syncer = new ProductSyncer();
        syncer.productCache = cache;
        syncer.serverSyncClient = new ServerSyncClient() {
            @Override
            public void sync(List records, boolean flag, String payload, SyncMode mode, boolean force, SyncResultCallback ok, SyncResultCallback err) {
                got.add(records);
                // Captures the pending ids carried by the success callback.
                got.add(ok.onSuccess.pending);
            }
        };
        syncer.productsFetcher = new ProductsFetcher() {
            @Override
            public void fetch(String payload, boolean flag, Set ids, ConfigurableCallback onResult, DeferredCallback ok, DeferredCallback err) {
                got.add(ids);
            }
        };
        PurchaseRecord a = new PurchaseRecord("a", true, PurchaseStatus.PURCHASED);
        PurchaseRecord c = new PurchaseRecord("c", true, PurchaseStatus.PENDING);
        PurchaseRecord d = new PurchaseRecord("d", null, PurchaseStatus.PENDING);
        new PurchaseResultHandler(syncer, "p", callback, true).invoke(records(a, c, d));
        // b is pruned; a (false to true) and c (null to true) take the new flag; d is new and not cached.
        Map snapshot = cache.snapshot();
        assertEquals(Arrays.asList("ka", "kc"), new ArrayList<>(snapshot.keySet()));
        assertEquals(true, ((CachedFlag) snapshot.get("ka")).value);
        assertEquals(true, ((CachedFlag) snapshot.get("kc")).value);
        // The sync list is the cache diff, then the records whose flag changed; the pending ids go along.
        assertEquals(Arrays.asList(d, a), got.get(0));
        // c and d are PENDING, so both ids go along as pending; a is PURCHASED and is left out.
        assertEquals(new HashSet<>(Arrays.asList("c", "d")), got.get(1));
        got.clear();
        // Second run: a and c already match the cached true and nothing differs, so sync is not
        // called. The fetcher gets the pending id c instead.
        new PurchaseResultHandler(syncer, "p", callback, true).invoke(records(a, c));
        assertEquals(Arrays.asList(new HashSet<>(Arrays.asList("c"))), got);
    }

    @Test
    public void kind3EnqueuesUnderTheManagersLockWithItsCacheKey() {
        PurchaseManager manager = new PurchaseManager() {
            @Override
            public void enqueue(Object queue, PurchaseTask task, Object executor, CacheKey key, CompletionHandler handler, RequestPolicy policy) {
                // The enqueue must happen while the manager's monitor is held, otherwise this
                // assertion fails.
                assertTrue(Thread.holdsLock(this));
                got.add(key);
                got.add(policy.flag);
                got.add(((DeferredCallback) handler.onSuccess).kind + "" + ((DeferredCallback) handler.onError).kind);
            }
        };
        PurchaseScope scope = new PurchaseScope();
        scope.purchaseManager = manager;
        Function0 work = () -> Unit.INSTANCE;
        new PurchaseResultHandler(3, scope, "prod", new RequestContext(), true).invoke(work);
        new PurchaseResultHandler(3, scope, "prod", new RequestContext(), false).invoke(work);
        // The expected key is the product id Base64-encoded with flags 3 (NO_PADDING with
        // NO_WRAP), paired with the handler's flag.
        String encoded = Base64.encodeToString("prod".getBytes(), 3);
        // Each invoke adds the key, the policy flag, and the success and error callback kinds "0"
        // and "1".
        assertEquals(Arrays.asList(new CacheKey(encoded, true), true, "01", new CacheKey(encoded, false), false, "01"), got);
        // A null RequestContext makes invoke throw NullPointerException.
        assertThrows(NullPointerException.class, () -> new PurchaseResultHandler(3, scope, "prod", null, true).invoke(null));
    }

    @Test
    public void kind4KeepsTheFirstHttpCodeAndTracksOnlyWithFlagAndProduct() {
        StatusTracker tracker = new StatusTracker();
        RequestHolder holder = new RequestHolder();
        holder.context = new RequestContext();
        holder.context.sink = new MetricsSink() {};
        holder.requestId = "r";
        SignatureTracker.tracked.clear();
        // The 404 is stored first and the later 500 does not replace it; the IOException carries
        // no code.
        new PurchaseResultHandler(tracker, true, "prod", holder).invoke(new HttpException(404));
        new PurchaseResultHandler(tracker, true, null, holder).invoke(new HttpException(500));
        new PurchaseResultHandler(tracker, false, "prod", holder).invoke(new IOException());
        assertEquals(404, tracker.statusCode.get());
        // Only the first call has both the flag set and a non-null product, so exactly one pair is
        // tracked: the request id's hash and the product.
        assertEquals(Arrays.asList(new Pair<>("r".hashCode(), "prod")), SignatureTracker.tracked);
        holder.context.sink = null;
        // With no metrics sink on the holder's context, invoke throws NullPointerException.
        assertThrows(NullPointerException.class, () -> new PurchaseResultHandler(tracker, true, "prod", holder).invoke(null));
    }
}
