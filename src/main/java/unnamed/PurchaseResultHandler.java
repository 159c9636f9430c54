/*
 * Implements a single Kotlin Function1 whose invoke runs one of five callback bodies, picked by
 * the kind value fixed at construction: kinds 0 to 3 each have their own body, and every other
 * kind, including the 4 set by the StatusTracker constructor, uses the last one. The untyped
 * fields owner, callback, payload and flag carry per-kind state and are cast back to concrete
 * types inside each body, so the constructor used must match the body that will read them. Kind 0
 * starts a controller request or forwards an error, and kind 1 routes a result event to logging
 * and a context. Kind 2 reconciles a map of purchase records against a product cache and then
 * fetches or syncs, kind 3 enqueues a purchase task under the manager's lock, and the last records
 * an HTTP status and optionally tracks a product id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Function1 is used raw, so p1 and all four payload fields are plain Object; every cast happens
 * inside invoke, and an argument of the wrong type surfaces there as a ClassCastException rather
 * than at construction.
 */
public final class PurchaseResultHandler implements Function1 {
    /**
     * Picks the body run by invoke. The typed constructors fix it at 1, 2 or 4; kinds 0 and 3 are
     * reachable only through the general constructor that takes kind as its first argument.
     */
    public final int kind;
    /**
     * Receiver each body acts on, cast to PurchaseController, PurchasesContext, ProductSyncer,
     * PurchaseScope or StatusTracker for kinds 0, 1, 2, 3 and the default body respectively.
     */
    public final Object owner;
    /**
     * Holds a Function1 for kinds 0 to 2 and a product id String for kind 3 and the default body.
     */
    public final Object callback;
    /**
     * Passed on unchanged to the request, handle, fetch and sync calls of kinds 0 to 2, feeds the
     * cache key and request policy in kind 3, and gates the tracking step of the default body.
     */
    public final boolean flag;
    /**
     * Holds a Function1 for kind 0, a String for kinds 1 and 2, a RequestContext for kind 3 and a
     * RequestHolder for the default body.
     */
    public final Object payload;

    /**
     * Builds a kind 1 handler; payload is the String later handed to context.handle for
     * non-success events, and callback is what both the success dispatch and the handle callbacks
     * wrap.
     */
    public PurchaseResultHandler(PurchasesContext owner, String payload, boolean flag, Function1 callback) {
        kind = 1;
        this.owner = owner;
        this.payload = payload;
        this.flag = flag;
        this.callback = callback;
    }

    /**
     * Body for kind 3: turns the Function0 in o into a queued purchase task keyed by product id
     * and flag. It only enqueues, so any result arrives later through the CompletionHandler rather
     * than through the returned Unit.
     */
    private final Object runSynchronized(Object o) {
        PurchaseScope scope = (PurchaseScope) this.owner;
        String productId = (String) this.callback;
        boolean flag = this.flag;
        RequestContext context = (RequestContext) this.payload;
        Function0 function = (Function0) o;
        // getClass on function and scope throws NullPointerException right away when either is
        // null, before any object below is built; the same call on manager comes only after the
        // callbacks exist.
        function.getClass();
        scope.getClass();
        // One PurchaseOperation backs both DeferredCallback objects, variants 0 and 1, which
        // become the two arguments of the CompletionHandler passed to enqueue.
        PurchaseOperation operation = new PurchaseOperation(scope, productId, function, context, 17);
        PurchaseManager manager = (PurchaseManager) scope.purchaseManager;
        DeferredCallback successCallback = new DeferredCallback(operation, 0);
        DeferredCallback errorCallback = new DeferredCallback(operation, 1);
        manager.getClass();
        // The cache key is derived in steps: wrap the product id, encode it with mode 3, normalize
        // the result, then pair it with flag; the task gets both the identifier and the raw
        // product id.
        ProductIdentifier identifier = new ProductIdentifier(productId);
        String encoded = IdentifierEncoder.encode(identifier, 3);
        CacheKey cacheKey = new CacheKey(CollectionUtils.normalize(encoded), flag);
        PurchaseTask task;
        task = new PurchaseTask(manager, identifier, productId, cacheKey, 4);
        // Policy lookup and enqueue run under the manager's monitor, so reading manager.queue and
        // manager.executor and enqueuing happen as one step against other code that locks the same
        // manager.
        synchronized (manager) {
            RequestPolicy.Companion.getClass();
            // Only flag chooses the policy; the product id plays no part in it.
            RequestPolicy policy = RequestPolicies.forFlag(flag);
            manager.enqueue(manager.queue, task, manager.executor, cacheKey, new CompletionHandler(successCallback, errorCallback), policy);
        }
        return Unit.INSTANCE;
    }

    /**
     * General constructor and the only way to set kinds 0 and 3, so callers must supply the field
     * types that body casts to, for kind 3 a PurchaseScope owner, a String callback and a
     * RequestContext payload. Its argument order is owner, callback, payload, flag.
     */
    public PurchaseResultHandler(int kind, Object owner, Object callback, Object payload, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
        this.flag = flag;
        this.payload = payload;
    }

    /**
     * Builds a kind 2 handler; payload is the String passed on to fetch or sync at the end of that
     * body, and flag travels with it.
     */
    public PurchaseResultHandler(ProductSyncer owner, String payload, Function1 callback, boolean flag) {
        kind = 2;
        this.owner = owner;
        this.flag = flag;
        this.payload = payload;
        this.callback = callback;
    }

    /**
     * Builds a kind 4 handler; invoke has no case 4, so this kind runs the default body, where
     * callback is read as a product id and payload as the request holder.
     */
    public PurchaseResultHandler(StatusTracker owner, boolean flag, String callback, RequestHolder payload) {
        kind = 4;
        this.owner = owner;
        this.flag = flag;
        this.callback = callback;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object p1) {
        int kind = this.kind;
        // Stays null until the end of kind 2, so the early return inside that body's per-entry
        // logging hands back null.
        Unit unit = null;
        // each kind runs a different callback body over the shared fields
        switch (kind) {
            case 0:
                {
                    // Kind 0: a null ErrorInfo means go ahead and issue the request; a non-null
                    // one is forwarded to callback without any request.
                    PurchaseController controller = (PurchaseController) this.owner;
                    Function1 callback = (Function1) this.callback;
                    boolean flag = this.flag;
                    Function1 errorCallback = (Function1) this.payload;
                    ErrorInfo error = (ErrorInfo) p1;
                    if (error == null) {
                        // Throws NullPointerException when controller.config is null, before the
                        // request is made.
                        controller.config.getClass();
                        // One Date instance is created per call and handed to both the
                        // ResponseHandler and the ErrorHandler, so both hold the same timestamp
                        // object.
                        Date date = new Date();
                        // The ResponseHandler gets the controller, the date, flag and both
                        // functions; the ErrorHandler, variant 2, gets only callback besides the
                        // controller and date.
                        controller.requester.request(new ResponseHandler(controller, date, flag, errorCallback, callback), new ErrorHandler(2, controller, date, callback));
                    } else {
                        // Error path: callback receives the error itself, and the function held in
                        // payload is not invoked by this branch.
                        callback.invoke(error);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // Kind 1: the event's runtime type decides the route; only a success is
                    // logged, and the other three known types go to context.handle.
                    PurchasesContext context = (PurchasesContext) this.owner;
                    String payload = (String) this.payload;
                    boolean flag = this.flag;
                    Function1 callback = (Function1) this.callback;
                    ResultEvent event = (ResultEvent) p1;
                    // Null check on the event: a null p1 throws NullPointerException before any
                    // type test.
                    event.getClass();
                    if (event instanceof SuccessResult) {
                        LogIntent origin = LogIntent.RC_SUCCESS;
                        // LazyMessage2 yields its text only when invoke is called, so in the
                        // leveled branches the message is never built when the threshold filters
                        // it out; the error branches always build it.
                        LazyMessage2 message = new LazyMessage2(origin, 17);
                        Logger2 logger;
                        String formatted = null;
                        String text = null;
                        // origin is the constant RC_SUCCESS, so the mapping table gives the same
                        // index on every call and just one branch ever runs; the branches differ
                        // only in log level, and an index outside 1 to 14 reports unreachable and
                        // returns null without dispatching the event.
                        switch (ErrorOriginMappings.$SwitchMap$unnamed$ErrorOrigin[origin.ordinal()]) {
                            case 1:
                                {
                                    LogLevel level = LogLevel.DEBUG;
                                    logger = Log2.AppLog;
                                    // The test passes when the configured level orders at or
                                    // before this branch's level; for instance a configured DEBUG
                                    // compared with DEBUG gives 0 and the message is logged, while
                                    // a configured level ordered after DEBUG skips both formatting
                                    // and message building.
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        formatted = LogFormatter.format(level, new StringBuilder("[Purchases] - "));
                                        text = (String) message.invoke();
                                        logger.debug(formatted, text);
                                    }
                                    break;
                                }
                            case 2:
                                // Error branches skip the threshold test and pass the message
                                // without a prefix and with a null throwable.
                                Log2.AppLog.error((String) message.invoke(), null);
                                break;
                            case 3:
                                {
                                    LogLevel level = LogLevel.WARN;
                                    Logger2 warnLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        // Warn and info branches format the same prefix with their
                                        // own level and log in a single call.
                                        warnLogger.warn(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                    }
                                    break;
                                }
                            case 4:
                                {
                                    LogLevel level = LogLevel.INFO;
                                    Logger2 infoLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        infoLogger.info(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                    }
                                    break;
                                }
                            case 5:
                                {
                                    LogLevel level = LogLevel.DEBUG;
                                    logger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        formatted = LogFormatter.format(level, new StringBuilder("[Purchases] - "));
                                        text = (String) message.invoke();
                                        logger.debug(formatted, text);
                                    }
                                    break;
                                }
                            case 6:
                                Log2.AppLog.error((String) message.invoke(), null);
                                break;
                            case 7:
                                {
                                    LogLevel level = LogLevel.INFO;
                                    Logger2 infoLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        infoLogger.info(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                    }
                                    break;
                                }
                            case 8:
                                {
                                    LogLevel level = LogLevel.DEBUG;
                                    logger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        formatted = LogFormatter.format(level, new StringBuilder("[Purchases] - "));
                                        text = (String) message.invoke();
                                        logger.debug(formatted, text);
                                    }
                                    break;
                                }
                            case 9:
                                {
                                    LogLevel level = LogLevel.DEBUG;
                                    logger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        formatted = LogFormatter.format(level, new StringBuilder("[Purchases] - "));
                                        text = (String) message.invoke();
                                        logger.debug(formatted, text);
                                    }
                                    break;
                                }
                            case 10:
                                {
                                    LogLevel level = LogLevel.WARN;
                                    Logger2 warnLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        warnLogger.warn(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                    }
                                    break;
                                }
                            case 11:
                                {
                                    LogLevel level = LogLevel.WARN;
                                    Logger2 warnLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        warnLogger.warn(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                    }
                                    break;
                                }
                            case 12:
                                Log2.AppLog.error((String) message.invoke(), null);
                                break;
                            case 13:
                                {
                                    LogLevel level = LogLevel.WARN;
                                    Logger2 warnLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        warnLogger.warn(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                    }
                                    break;
                                }
                            case 14:
                                Log2.AppLog.error((String) message.invoke(), null);
                                break;
                            default:
                                CrashReporter.reportUnreachable();
                                return null;
                        }
                        // Dispatch follows whichever branch logged, so a successful event reaches
                        // callback through an EventWrapper of variant 7 unless the mapping fell to
                        // the default.
                        context.dispatch(new EventWrapper(7, callback, event));
                    } else if (event instanceof ErrorState) {
                        // Error, cancel and unknown events share the same handle call with payload
                        // and flag; only the DeferredCallback variant wrapping callback differs:
                        // 2, 3 or 4.
                        context.handle(payload, flag, new DeferredCallback(callback, 2));
                    } else if (event instanceof PurchaseCancelEvent) {
                        context.handle(payload, flag, new DeferredCallback(callback, 3));
                    } else {
                        // A ResultEvent of any other type reports unreachable and returns null
                        // instead of Unit, with no handle call.
                        if (!(event instanceof PurchaseUnknownEvent)) {
                            CrashReporter.reportUnreachable();
                            return null;
                        }
                        context.handle(payload, flag, new DeferredCallback(callback, 4));
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    // Kind 2: p1 maps String keys to PurchaseRecord values; the body logs each
                    // entry, reconciles the product cache with the map in three locked passes,
                    // then either fetches pending products or syncs the records that need it.
                    ProductSyncer syncer = (ProductSyncer) this.owner;
                    boolean flag = this.flag;
                    String payload = (String) this.payload;
                    Function1 callback = (Function1) this.callback;
                    Map map = (Map) p1;
                    // Null check: a null map throws NullPointerException before logging or any
                    // cache change.
                    map.getClass();
                    // Per-entry debug log. In this switch, break is used only by DEBUG-level
                    // branches that passed the threshold and falls through to logger.debug after
                    // the switch; every other path, including blocked DEBUG branches, uses
                    // continue to go to the next entry.
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        String key = (String) entry.getKey();
                        PurchaseRecord value = (PurchaseRecord) entry.getValue();
                        LogIntent origin = LogIntent.DEBUG;
                        LogMessage logMessage = new LogMessage(origin, value, key, 6);
                        Logger2 logger = null;
                        String formatted = null;
                        String text = null;
                        switch (ErrorOriginMappings.$SwitchMap$unnamed$ErrorOrigin[origin.ordinal()]) {
                            case 1:
                                {
                                    LogLevel level = LogLevel.DEBUG;
                                    logger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        formatted = LogFormatter.format(level, new StringBuilder("[Purchases] - "));
                                        text = (String) logMessage.invoke();
                                        break;
                                    }
                                    // continue here skips the trailing logger.debug when the
                                    // threshold blocks the message, so formatted and text are
                                    // never read while still null.
                                    continue;
                                }
                            case 2:
                                Log2.AppLog.error((String) logMessage.invoke(), null);
                                continue;
                            case 3:
                                {
                                    LogLevel level = LogLevel.WARN;
                                    Logger2 warnLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        warnLogger.warn(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) logMessage.invoke());
                                    }
                                    continue;
                                }
                            case 4:
                                {
                                    LogLevel level = LogLevel.INFO;
                                    Logger2 infoLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        infoLogger.info(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) logMessage.invoke());
                                    }
                                    continue;
                                }
                            case 5:
                                {
                                    LogLevel level = LogLevel.DEBUG;
                                    logger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        formatted = LogFormatter.format(level, new StringBuilder("[Purchases] - "));
                                        text = (String) logMessage.invoke();
                                        break;
                                    }
                                    continue;
                                }
                            case 6:
                                Log2.AppLog.error((String) logMessage.invoke(), null);
                                continue;
                            case 7:
                                {
                                    LogLevel level = LogLevel.INFO;
                                    Logger2 infoLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        infoLogger.info(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) logMessage.invoke());
                                    }
                                    continue;
                                }
                            case 8:
                                {
                                    LogLevel level = LogLevel.DEBUG;
                                    logger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        formatted = LogFormatter.format(level, new StringBuilder("[Purchases] - "));
                                        text = (String) logMessage.invoke();
                                        break;
                                    }
                                    continue;
                                }
                            case 9:
                                {
                                    LogLevel level = LogLevel.DEBUG;
                                    logger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        formatted = LogFormatter.format(level, new StringBuilder("[Purchases] - "));
                                        text = (String) logMessage.invoke();
                                        break;
                                    }
                                    continue;
                                }
                            case 10:
                                {
                                    LogLevel level = LogLevel.WARN;
                                    Logger2 warnLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        warnLogger.warn(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) logMessage.invoke());
                                    }
                                    continue;
                                }
                            case 11:
                                {
                                    LogLevel level = LogLevel.WARN;
                                    Logger2 warnLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        warnLogger.warn(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) logMessage.invoke());
                                    }
                                    continue;
                                }
                            case 12:
                                Log2.AppLog.error((String) logMessage.invoke(), null);
                                continue;
                            case 13:
                                {
                                    LogLevel level = LogLevel.WARN;
                                    Logger2 warnLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        warnLogger.warn(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) logMessage.invoke());
                                    }
                                    continue;
                                }
                            case 14:
                                Log2.AppLog.error((String) logMessage.invoke(), null);
                                continue;
                            default:
                                CrashReporter.reportUnreachable();
                                // An unmapped index stops the whole body here, returning the
                                // still-null unit and skipping every cache step, fetch and sync.
                                return unit;
                        }
                        // Reached only through break from a DEBUG branch, where logger, formatted
                        // and text were all just assigned.
                        logger.debug(formatted, text);
                    }
                    // First pass, under the cache lock: keep only cached entries whose key is also
                    // a key of the incoming map. Example: cached keys a, b, c and incoming keys a,
                    // c leave a and c.
                    ProductCache cache = (ProductCache) syncer.productCache;
                    Set set = map.keySet();
                    synchronized (cache) {
                        set.getClass();
                        LogIntent origin = LogIntent.DEBUG;
                        LazyMessage2 message = new LazyMessage2(origin, 21);
                        Logger2 logger = null;
                        String formatted = null;
                        String text = null;
                        switch (ErrorOriginMappings.$SwitchMap$unnamed$ErrorOrigin[origin.ordinal()]) {
                            case 1:
                                {
                                    LogLevel level = LogLevel.DEBUG;
                                    logger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        // This block builds the prefix by appending level.name()
                                        // to the tag instead of calling LogFormatter.format as the
                                        // other blocks do.
                                        formatted = "[Purchases] - " + level.name();
                                        text = (String) message.invoke();
                                        logger.debug(formatted, text);
                                    }
                                    break;
                                }
                            case 2:
                                Log2.AppLog.error((String) message.invoke(), null);
                                break;
                            case 3:
                                {
                                    LogLevel level = LogLevel.WARN;
                                    Logger2 warnLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        warnLogger.warn("[Purchases] - " + level.name(), (String) message.invoke());
                                    }
                                    break;
                                }
                            case 4:
                                {
                                    LogLevel level = LogLevel.INFO;
                                    Logger2 infoLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        infoLogger.info("[Purchases] - " + level.name(), (String) message.invoke());
                                    }
                                    break;
                                }
                            case 5:
                                {
                                    LogLevel level = LogLevel.DEBUG;
                                    logger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        formatted = "[Purchases] - " + level.name();
                                        text = (String) message.invoke();
                                        logger.debug(formatted, text);
                                    }
                                    break;
                                }
                            case 6:
                                Log2.AppLog.error((String) message.invoke(), null);
                                break;
                            case 7:
                                {
                                    LogLevel level = LogLevel.INFO;
                                    Logger2 infoLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        infoLogger.info("[Purchases] - " + level.name(), (String) message.invoke());
                                    }
                                    break;
                                }
                            case 8:
                                {
                                    LogLevel level = LogLevel.DEBUG;
                                    logger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        formatted = "[Purchases] - " + level.name();
                                        text = (String) message.invoke();
                                        logger.debug(formatted, text);
                                    }
                                    break;
                                }
                            case 9:
                                {
                                    LogLevel level = LogLevel.DEBUG;
                                    logger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        formatted = "[Purchases] - " + level.name();
                                        text = (String) message.invoke();
                                        logger.debug(formatted, text);
                                    }
                                    break;
                                }
                            case 10:
                                {
                                    LogLevel level = LogLevel.WARN;
                                    Logger2 warnLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        warnLogger.warn("[Purchases] - " + level.name(), (String) message.invoke());
                                    }
                                    break;
                                }
                            case 11:
                                {
                                    LogLevel level = LogLevel.WARN;
                                    Logger2 warnLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        warnLogger.warn("[Purchases] - " + level.name(), (String) message.invoke());
                                    }
                                    break;
                                }
                            case 12:
                                Log2.AppLog.error((String) message.invoke(), null);
                                break;
                            case 13:
                                {
                                    LogLevel level = LogLevel.WARN;
                                    Logger2 warnLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        warnLogger.warn("[Purchases] - " + level.name(), (String) message.invoke());
                                    }
                                    break;
                                }
                            case 14:
                                Log2.AppLog.error((String) message.invoke(), null);
                                break;
                            default:
                                // Unlike the other logging switches, an unmapped index throws
                                // here; leaving the synchronized block by exception still releases
                                // the cache lock, and the cache stays unpruned.
                                throw new ExceptionFactory(0);
                        }
                        Map map1 = cache.snapshot();
                        LinkedHashMap map2 = new LinkedHashMap<>();
                        for (Map.Entry entry : (Set<Map.Entry>) map1.entrySet()) {
                            if (set.contains((String) entry.getKey())) {
                                map2.put(entry.getKey(), entry.getValue());
                            }
                        }
                        // replace runs even when every key survived, so the cache always receives
                        // the filtered map.
                        cache.replace(map2);
                    }
                    // diff is computed on the pruned cache outside any lock; its records later
                    // join the candidates for syncing.
                    List list = ((ProductCache) syncer.productCache).diff(map);
                    ProductCache cache2;
                    ProductCache cache3 = cache2 = (ProductCache) syncer.productCache;
                    Iterable iterable;
                    // Second pass: collect records whose verified value is non-null and differs
                    // from a non-null cached flag under the same key; missing cache entries and
                    // null cached flags are skipped. Example: cached p false and q null, incoming
                    // p and q both verified true, collects only p.
                    synchronized (cache3) {
                        Map map1 = cache2.snapshot();
                        LinkedHashMap map2 = new LinkedHashMap<>();
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            String key = (String) entry.getKey();
                            PurchaseRecord value = (PurchaseRecord) entry.getValue();
                            CachedFlag cached = (CachedFlag) map1.get(key);
                            if (cached != null) {
                                Boolean cachedValue = cached.value;
                                if (cachedValue != null) {
                                    Boolean verified = value.verified;
                                    if (verified != null && !verified.equals(cachedValue)) {
                                        map2.put(entry.getKey(), entry.getValue());
                                    }
                                }
                            }
                        }
                        // toList takes the collected records in the incoming map's iteration
                        // order, since map2 is a LinkedHashMap filled in that order.
                        iterable = CollectionsKt.toList((Iterable) map2.values());
                    }
                    // The hashed product ids of the collected records form the set of keys dropped
                    // from the incoming map before the third pass.
                    ArrayList list1 = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(iterable, 10));
                    for (PurchaseRecord record : (Iterable<PurchaseRecord>) iterable) {
                        list1.add(IdUtils.hash(record.productId));
                    }
                    // minus returns a new map, so map itself keeps every entry and the pending
                    // scan below still sees all of them.
                    Map map1 = MapsKt.minus(map, (Iterable) CollectionsKt.toSet(list1));
                    ProductCache cache4 = (ProductCache) syncer.productCache;
                    // Third pass: write a new CachedFlag for each remaining entry whose verified
                    // value is non-null and differs from the cached one. areEqual counts a null
                    // cached value as different, so unlike the second pass this fills in null
                    // flags; in the example above, q becomes true.
                    synchronized (cache4) {
                        // Edits go to map2 and reach the cache only through replace below; keys
                        // absent from the cache are never added.
                        LinkedHashMap map2 = MapUtils.copyOf(cache4.snapshot());
                        // Used as a boolean: set to 1 once any flag is written, so an unchanged
                        // cache is not replaced.
                        int changed = 0;
                        for (Map.Entry entry : (Set<Map.Entry>) map1.entrySet()) {
                            String key = (String) entry.getKey();
                            PurchaseRecord value = (PurchaseRecord) entry.getValue();
                            CachedFlag cached = (CachedFlag) map2.get(key);
                            if (cached != null) {
                                Boolean verified = value.verified;
                                if (verified != null && !Equality.areEqual(cached.value, verified)) {
                                    Boolean verified1 = value.verified;
                                    map2.put(key, new CachedFlag(verified1));
                                    changed = 1;
                                }
                            }
                        }
                        if (changed != 0) {
                            cache4.replace(map2);
                        }
                    }
                    // Candidates combine the diff result with the changed records, and set1.add
                    // keeps only the first record seen per productId. Example: candidates A1, B,
                    // A2 with A1 and A2 sharing a productId give list3 A1, B.
                    ArrayList candidates = CollectionUtils.plus(list, iterable);
                    HashSet set1 = new HashSet<>();
                    ArrayList list3 = new ArrayList<>();
                    for (Object record : candidates) {
                        if (set1.add(((PurchaseRecord) record).productId)) {
                            list3.add(record);
                        }
                    }
                    // Pending ids come from the full incoming map, including entries removed by
                    // minus earlier.
                    Iterable iterable1 = (Iterable) map.values();
                    ArrayList list4 = new ArrayList<>();
                    for (Object record : iterable1) {
                        if (((PurchaseRecord) record).status == PurchaseStatus.PENDING) {
                            list4.add(record);
                        }
                    }
                    ArrayList list5 = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(list4, 10));
                    for (PurchaseRecord record : (ArrayList<PurchaseRecord>) list4) {
                        list5.add(record.productId);
                    }
                    // set2 holds each pending product id once, however many records share it.
                    Set set2 = CollectionsKt.toSet(list5);
                    String payloadText;
                    boolean syncFlag;
                    Function1 function;
                    // Both PurchaseSyncCallback objects capture the same syncer, payload, flag,
                    // pending set and callback and differ only in variant 0 or 1; the locals are
                    // assigned inside the argument list so the second call can reuse them.
                    PurchaseSyncCallback pq = new PurchaseSyncCallback(syncer, payloadText = payload, syncFlag = flag, set2, function = callback, 0);
                    PurchaseSyncCallback pq1 = new PurchaseSyncCallback(syncer, payloadText, syncFlag, set2, function, 1);
                    // An empty candidate list means nothing to sync: log message 6, then ask
                    // productsFetcher for the pending ids with callback wrapped as
                    // ConfigurableCallback 22 and DeferredCallback variants 10 and 5.
                    if (list3.isEmpty()) {
                        LogIntent origin = LogIntent.DEBUG;
                        LazyMessage2 lazy = new LazyMessage2(origin, 6);
                        Logger2 logger;
                        String formatted = null;
                        String text = null;
                        // Same fixed-origin switch as the earlier blocks, so exactly one branch
                        // logs the message once before the fetch.
                        switch (ErrorOriginMappings.$SwitchMap$unnamed$ErrorOrigin[origin.ordinal()]) {
                            case 1:
                                {
                                    LogLevel level = LogLevel.DEBUG;
                                    logger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        formatted = LogFormatter.format(level, new StringBuilder("[Purchases] - "));
                                        text = (String) lazy.invoke();
                                        logger.debug(formatted, text);
                                    }
                                    break;
                                }
                            case 2:
                                Log2.AppLog.error((String) lazy.invoke(), null);
                                break;
                            case 3:
                                {
                                    LogLevel level = LogLevel.WARN;
                                    Logger2 warnLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        warnLogger.warn(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) lazy.invoke());
                                    }
                                    break;
                                }
                            case 4:
                                {
                                    LogLevel level = LogLevel.INFO;
                                    Logger2 infoLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        infoLogger.info(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) lazy.invoke());
                                    }
                                    break;
                                }
                            case 5:
                                {
                                    LogLevel level = LogLevel.DEBUG;
                                    logger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        formatted = LogFormatter.format(level, new StringBuilder("[Purchases] - "));
                                        text = (String) lazy.invoke();
                                        logger.debug(formatted, text);
                                    }
                                    break;
                                }
                            case 6:
                                Log2.AppLog.error((String) lazy.invoke(), null);
                                break;
                            case 7:
                                {
                                    LogLevel level = LogLevel.INFO;
                                    Logger2 infoLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        infoLogger.info(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) lazy.invoke());
                                    }
                                    break;
                                }
                            case 8:
                                {
                                    LogLevel level = LogLevel.DEBUG;
                                    logger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        formatted = LogFormatter.format(level, new StringBuilder("[Purchases] - "));
                                        text = (String) lazy.invoke();
                                        logger.debug(formatted, text);
                                    }
                                    break;
                                }
                            case 9:
                                {
                                    LogLevel level = LogLevel.DEBUG;
                                    logger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        formatted = LogFormatter.format(level, new StringBuilder("[Purchases] - "));
                                        text = (String) lazy.invoke();
                                        logger.debug(formatted, text);
                                    }
                                    break;
                                }
                            case 10:
                                {
                                    LogLevel level = LogLevel.WARN;
                                    Logger2 warnLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        warnLogger.warn(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) lazy.invoke());
                                    }
                                    break;
                                }
                            case 11:
                                {
                                    LogLevel level = LogLevel.WARN;
                                    Logger2 warnLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        warnLogger.warn(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) lazy.invoke());
                                    }
                                    break;
                                }
                            case 12:
                                Log2.AppLog.error((String) lazy.invoke(), null);
                                break;
                            case 13:
                                {
                                    LogLevel level = LogLevel.WARN;
                                    Logger2 warnLogger = Log2.AppLog;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        warnLogger.warn(LogFormatter.format(level, new StringBuilder("[Purchases] - ")), (String) lazy.invoke());
                                    }
                                    break;
                                }
                            case 14:
                                Log2.AppLog.error((String) lazy.invoke(), null);
                                break;
                            // An unmapped index returns null here and skips the fetch, after all
                            // three cache passes have already run.
                            default:
                                CrashReporter.reportUnreachable();
                                return null;
                        }
                        ((ProductsFetcher) syncer.productsFetcher).fetch(payloadText, syncFlag, set2, new ConfigurableCallback(22, function), new DeferredCallback(function, 10), new DeferredCallback(function, 5));
                        Unit unit1 = Unit.INSTANCE;
                    } else {
                        // Otherwise list3 is synced with mode UNSYNCED_ACTIVE_PURCHASES and false;
                        // both SyncResultCallback objects, variants 0 and 1, get the same new
                        // list6, the same list3 and both PurchaseSyncCallbacks, so anything one
                        // adds to list6 the other sees.
                        ArrayList list6 = new ArrayList<>();
                        PurchaseSyncCallback pq2;
                        ArrayList list7;
                        PurchaseSyncCallback pq4;
                        ProductSyncer syncer2;
                        ArrayList list8;
                        ((ServerSyncClient) syncer.serverSyncClient)
                                .sync(list7 = list3, syncFlag, payloadText, SyncMode.UNSYNCED_ACTIVE_PURCHASES, false,
                                new SyncResultCallback(list8 = list6, syncer2 = syncer, list7, pq2 = pq, pq4 = pq1, 0),
                                new SyncResultCallback(list8, syncer2, list7, pq2, pq4, 1));
                    }
                    // Both the fetch and the sync branch end here with Unit, whatever those calls
                    // report later.
                    unit = Unit.INSTANCE;
                    return unit;
                }
            case 3:
                return runSynchronized(p1);
            default:
                {
                    // Default body, used for kind 4 and any kind without a case; p1 must be a
                    // Throwable, and a null p1 passes the cast but fails the instanceof test, so
                    // the status step is skipped.
                    StatusTracker tracker = (StatusTracker) this.owner;
                    boolean flag = this.flag;
                    String productId = (String) this.callback;
                    RequestHolder holder = (RequestHolder) this.payload;
                    Throwable throwable = (Throwable) p1;
                    if (throwable instanceof HttpException) {
                        int code = ((HttpException) throwable).code;
                        // compareAndSet stores the HTTP code only while statusCode still holds
                        // -256, so the first HTTP code recorded sticks and later ones leave it
                        // unchanged; non-HTTP throwables never touch it.
                        tracker.statusCode.compareAndSet(-256, code);
                    }
                    // Tracking needs both the flag and a non-null product id; the product id is
                    // paired with the hash of the request id rather than the id itself.
                    if (flag && productId != null) {
                        MetricsSink sink = holder.context.sink;
                        int hashCode = holder.requestId.hashCode();
                        // Throws NullPointerException when holder.context.sink is null, before
                        // anything is tracked.
                        sink.getClass();
                        SignatureTracker.track(hashCode, productId);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
