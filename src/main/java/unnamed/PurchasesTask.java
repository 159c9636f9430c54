/*
 * A single Kotlin Function1 callback class whose kind, fixed at construction, chooses one of five
 * behaviours for invoke and decides what its five untyped slots hold. Kind 0 records a per-receipt
 * error and fires a combined callback once a shared counter runs out. Kind 1 either launches a
 * purchase flow or forwards an error. Kind 2 turns fetched product data and offerings JSON into an
 * offerings result or an error. Kind 3 finds a package's product and builds package objects. Any
 * other kind feeds a batch result back into a BatchRunner. Each branch casts the slots to its own
 * types, so a constructor or kind mismatch fails with ClassCastException only when invoke runs.
 */
package unnamed;

import android.app.Activity;

import com.amazon.device.iap.model.Receipt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because it implements Function1, an instance can be passed wherever a one-argument Kotlin
 * callback is expected; what the argument must be depends on kind.
 */
public final class PurchasesTask implements Function1 {
    /**
     * Picks the invoke branch: 0, 1, 2 and 3 each have their own case, and every other value runs
     * the batch branch.
     */
    public final int kind;
    /**
     * The five slots are untyped and each branch gives them its own meaning, so the constructor
     * used must fill them in the order that kind's branch reads them.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Builds a kind 0 task. The slot order differs from the argument order: pendingProductData
     * goes to second and the receipt to third, which is where the kind 0 branch reads them.
     */
    public PurchasesTask(LinkedHashMap map, Receipt receipt, Ref.IntRef configHolder, OfferingsCallback offeringsCallback, LinkedHashMap pendingProductData) {
        this.kind = 0;
        this.first = map;
        this.third = receipt;
        this.fourth = configHolder;
        this.fifth = offeringsCallback;
        this.second = pendingProductData;
    }

    @Override
    public final Object invoke(Object object) {
        // Copies every field into a local once. The local fourth starts null and is both the
        // return value and, in kind 3, the matched product, so the field fourth is read through
        // fourth2.
        int kind = this.kind;
        Object fourth = null;
        final Object fifth = this.fifth;
        final Object fourth2 = this.fourth;
        final Object third = this.third;
        final Object second = this.second;
        final Object first = this.first;
        switch (kind) {
            case 0: {
                // Kind 0 slots hold the error map, the pending product map, the receipt, a shared
                // IntRef counter and the combined callback; the argument is one receipt's error.
                // Example: with the counter at 2 for two receipts, the first call stores its error
                // and leaves 1, and the second stores its error and reaches 0, so the callback
                // gets second and then first.
                final ErrorInfo errorInfo = (ErrorInfo)object;
                // getClass serves only as a null check: a null error throws NullPointerException
                // before anything is logged, stored or counted.
                errorInfo.getClass();
                // The message object is built here, but its text is produced only by invoke inside
                // the chosen log call, so a level that is filtered out never formats it.
                final ErrorLogMessage errorLogMessage = new ErrorLogMessage(LogIntent.AMAZON_ERROR, errorInfo, 0);
                // The mapping table turns the intent's ordinal into a case. Cases 1, 5, 8 and 9
                // log at DEBUG, 4 and 7 at INFO, 3, 10, 11 and 13 at WARN, and 2, 6, 12 and 14 at
                // ERROR. The two later log switches use the same table and grouping.
                switch (ErrorOriginMappings.$SwitchMap$unnamed$ErrorOrigin[LogIntent.AMAZON_ERROR.ordinal()]) {
                    case 1: {
                        // Non-error cases are gated: the line is written only when LogConfig.level
                        // comes no later than DEBUG in LogLevel's declared order. The ERROR cases
                        // have no gate and pass no throwable.
                        if (LogConfig.level.compareTo(LogLevel.DEBUG) <= 0) {
                            final Logger2 appLog = Log2.AppLog;
                            final StringBuilder sb = new StringBuilder("[Purchases] - ");
                            final LogLevel debug = LogLevel.DEBUG;
                            appLog.debug(LogFormatter.format(debug, sb), (String)errorLogMessage.invoke());
                            break;
                        }
                        break;
                    }
                    case 2: {
                        Log2.AppLog.error((String)errorLogMessage.invoke(), null);
                        break;
                    }
                    case 3: {
                        if (LogConfig.level.compareTo(LogLevel.WARN) <= 0) {
                            final Logger2 appLog = Log2.AppLog;
                            final StringBuilder sb2 = new StringBuilder("[Purchases] - ");
                            final LogLevel warn = LogLevel.WARN;
                            appLog.warn(LogFormatter.format(warn, sb2), (String)errorLogMessage.invoke());
                            break;
                        }
                        break;
                    }
                    case 4: {
                        if (LogConfig.level.compareTo(LogLevel.INFO) <= 0) {
                            final Logger2 appLog = Log2.AppLog;
                            final StringBuilder sb3 = new StringBuilder("[Purchases] - ");
                            final LogLevel info = LogLevel.INFO;
                            appLog.info(LogFormatter.format(info, sb3), (String)errorLogMessage.invoke());
                            break;
                        }
                        break;
                    }
                    case 5: {
                        if (LogConfig.level.compareTo(LogLevel.DEBUG) <= 0) {
                            final Logger2 appLog = Log2.AppLog;
                            final StringBuilder sb4 = new StringBuilder("[Purchases] - ");
                            final LogLevel debug2 = LogLevel.DEBUG;
                            appLog.debug(LogFormatter.format(debug2, sb4), (String)errorLogMessage.invoke());
                            break;
                        }
                        break;
                    }
                    case 6: {
                        Log2.AppLog.error((String)errorLogMessage.invoke(), null);
                        break;
                    }
                    case 7: {
                        if (LogConfig.level.compareTo(LogLevel.INFO) <= 0) {
                            final Logger2 appLog = Log2.AppLog;
                            final StringBuilder sb5 = new StringBuilder("[Purchases] - ");
                            final LogLevel info2 = LogLevel.INFO;
                            appLog.info(LogFormatter.format(info2, sb5), (String)errorLogMessage.invoke());
                            break;
                        }
                        break;
                    }
                    case 8: {
                        if (LogConfig.level.compareTo(LogLevel.DEBUG) <= 0) {
                            final Logger2 appLog = Log2.AppLog;
                            final StringBuilder sb6 = new StringBuilder("[Purchases] - ");
                            final LogLevel debug3 = LogLevel.DEBUG;
                            appLog.debug(LogFormatter.format(debug3, sb6), (String)errorLogMessage.invoke());
                            break;
                        }
                        break;
                    }
                    case 9: {
                        if (LogConfig.level.compareTo(LogLevel.DEBUG) <= 0) {
                            final Logger2 appLog = Log2.AppLog;
                            final StringBuilder sb7 = new StringBuilder("[Purchases] - ");
                            final LogLevel debug4 = LogLevel.DEBUG;
                            appLog.debug(LogFormatter.format(debug4, sb7), (String)errorLogMessage.invoke());
                            break;
                        }
                        break;
                    }
                    case 10: {
                        if (LogConfig.level.compareTo(LogLevel.WARN) <= 0) {
                            final Logger2 appLog = Log2.AppLog;
                            final StringBuilder sb8 = new StringBuilder("[Purchases] - ");
                            final LogLevel warn2 = LogLevel.WARN;
                            appLog.warn(LogFormatter.format(warn2, sb8), (String)errorLogMessage.invoke());
                            break;
                        }
                        break;
                    }
                    case 11: {
                        if (LogConfig.level.compareTo(LogLevel.WARN) <= 0) {
                            final Logger2 appLog = Log2.AppLog;
                            final StringBuilder sb9 = new StringBuilder("[Purchases] - ");
                            final LogLevel warn3 = LogLevel.WARN;
                            appLog.warn(LogFormatter.format(warn3, sb9), (String)errorLogMessage.invoke());
                            break;
                        }
                        break;
                    }
                    case 12: {
                        Log2.AppLog.error((String)errorLogMessage.invoke(), null);
                        break;
                    }
                    case 13: {
                        if (LogConfig.level.compareTo(LogLevel.WARN) <= 0) {
                            final Logger2 appLog = Log2.AppLog;
                            final StringBuilder sb10 = new StringBuilder("[Purchases] - ");
                            final LogLevel warn4 = LogLevel.WARN;
                            appLog.warn(LogFormatter.format(warn4, sb10), (String)errorLogMessage.invoke());
                            break;
                        }
                        break;
                    }
                    case 14: {
                        Log2.AppLog.error((String)errorLogMessage.invoke(), null);
                        break;
                    }
                    default: {
                        CrashReporter.reportUnreachable();
                        // An ordinal missing from the table reports the branch as unreachable and
                        // returns null, because fourth is still unset. The error is then neither
                        // stored nor counted, so the counter cannot reach zero through this call.
                        return fourth;
                    }
                }
                ((LinkedHashMap)first).put(((Receipt)third).getReceiptId(), errorInfo);
                // once every receipt has a result, both maps are handed over
                if (--((Ref.IntRef)fourth2).element == 0) {
                    ((OfferingsCallback)fifth).invoke((LinkedHashMap)second, (LinkedHashMap)first);
                }
                // Kind 0 returns Unit after storing and counting, whether or not the combined
                // callback fired on this call.
                fourth = Unit.INSTANCE;
                break;
            }
            case 3: {
                // Kind 3 slots hold the package to buy, the error callback, every package
                // reference, the callback for the found product and its packages, and the package
                // factory. The argument is the built offerings result.
                final PackageReference packageReference = (PackageReference)first;
                final ResultCallback2 onError = (ResultCallback2)second;
                final ArrayList packageReferences = (ArrayList)third;
                final ActionScheduler onPackagesReady = (ActionScheduler)fourth2;
                final ErrorCallbackHandler packageFactory = (ErrorCallbackHandler)fifth;
                final OfferingsBuilderResult offeringsBuilderResult = (OfferingsBuilderResult)object;
                // A null offerings result throws NullPointerException here, before any callback
                // runs.
                offeringsBuilderResult.getClass();
                final String offeringId = packageReference.offeringId;
                final String packageId = packageReference.packageId;
                // Only the offering id is null-checked; a null package id never matches in
                // equalsIgnoreCase, so it ends in the not-available error.
                offeringId.getClass();
                // A missing offering leaves fourth null and falls through to the same
                // not-available error as an offering with no matching product.
                final Offering offering = offeringsBuilderResult.getOffering(offeringId);
                if (offering != null) {
                    for (Object o : offering.products) {
                        // Product ids are compared ignoring case, and the first match stops the
                        // scan. For package id "pro", a product "PRO" matches, and any later
                        // duplicate is ignored.
                        if (((ProductData)o).productIdentifier.equalsIgnoreCase(packageId)) {
                            fourth = o;
                            break;
                        }
                    }
                }
                if (fourth == null) {
                    // The error text ends with the package id that failed to match.
                    onError.invoke(new ErrorInfo(ErrorCode.ProductNotAvailableForPurchaseError, Strings.concat("Couldn't find product for package ", packageId)));
                }
                else {
                    ArrayList packages;
                    try {
                        // Builds one package per reference, in list order; collectionSizeOrDefault
                        // only sets the starting capacity.
                        packages = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(packageReferences, 10));
                        for (PackageReference reference : (ArrayList<PackageReference>)packageReferences) {
                            // getClass on the factory is a null check only; createPackage is
                            // static and is given the offerings result and the reference.
                            packageFactory.getClass();
                            packages.add(ErrorCallbackHandler.createPackage(offeringsBuilderResult, reference));
                        }
                    }
                    catch (IllegalArgumentException ex) {
                        // An IllegalArgumentException from any reference aborts the whole batch:
                        // the packages built so far are dropped, onPackagesReady is not called,
                        // and the exception's message goes to onError.
                        onError.invoke(new ErrorInfo(ErrorCode.PurchaseInvalidError, ((Throwable)ex).getMessage()));
                        return Unit.INSTANCE;
                    }
                    // On success the matched product and all built packages reach onPackagesReady
                    // in one call.
                    onPackagesReady.invoke(fourth, packages);
                }
                // Both the not-available path and the success path return Unit.
                fourth = Unit.INSTANCE;
                break;
            }
            case 2: {
                // Kind 2 slots hold the requested product ids, the offerings builder, the
                // offerings JSON, the error callback and the success callback. The argument maps
                // product ids to fetched product data.
                final LinkedHashSet productIds = (LinkedHashSet)first;
                final OfferingsBuilder offeringsBuilder = (OfferingsBuilder)second;
                final JSONObject offeringsJson = (JSONObject)third;
                final ActionFunction onError = (ActionFunction)fourth2;
                final OfferingsResultCallback onSuccess = (OfferingsResultCallback)fifth;
                final Map map = (Map)object;
                // A null product map throws NullPointerException before the try, so neither
                // callback runs.
                map.getClass();
                // Both callbacks are called inside this try, so a JSONException or
                // BackendException thrown from onError or onSuccess is also caught and reported
                // below.
                try {
                    final ArrayList list2 = new ArrayList();
                    // Collects the requested ids that have no entry in the map, in request order.
                    // Example: ids {a, b, c} with keys {a, c} give the missing set {b}.
                    final Iterator iterator3 = productIds.iterator();
                    while (iterator3.hasNext()) {
                        final Object next = iterator3.next();
                        // Each requested id is cast to String for the lookup, so an id of another
                        // type throws ClassCastException.
                        if (!map.containsKey((Object)((String)next))) {
                            list2.add(next);
                        }
                    }
                    // set always holds the missing ids, possibly none, and is what the result
                    // carries. missing is the same set but null when it is empty, so it only
                    // decides whether to warn.
                    final Set set = CollectionsKt.toSet(list2);
                    Set missing = null;
                    if (!((Collection)set).isEmpty()) {
                        missing = set;
                    }
                    if (missing != null) {
                        // The warning receives the missing ids and whether the configured store is
                        // the test store, which shapes its text.
                        final boolean isTestStore = ((PurchaseConfig)offeringsBuilder.config).store == Store.TEST_STORE;
                        final GoogleWarningMessage googleWarningMessage = new GoogleWarningMessage(LogIntent.GOOGLE_WARNING, isTestStore, missing);
                        // Same level mapping as the kind 0 switch, except that the level name is
                        // joined straight into the tag.
                        switch (ErrorOriginMappings.$SwitchMap$unnamed$ErrorOrigin[LogIntent.GOOGLE_WARNING.ordinal()]) {
                            case 1: {
                                if (LogConfig.level.compareTo(LogLevel.DEBUG) <= 0) {
                                    Log2.AppLog.debug("[Purchases] - " + LogLevel.DEBUG.name(), (String)googleWarningMessage.invoke());
                                    break;
                                }
                                break;
                            }
                            case 2: {
                                Log2.AppLog.error((String)googleWarningMessage.invoke(), null);
                                break;
                            }
                            case 3: {
                                if (LogConfig.level.compareTo(LogLevel.WARN) <= 0) {
                                    Log2.AppLog.warn("[Purchases] - " + LogLevel.WARN.name(), (String)googleWarningMessage.invoke());
                                    break;
                                }
                                break;
                            }
                            case 4: {
                                if (LogConfig.level.compareTo(LogLevel.INFO) <= 0) {
                                    Log2.AppLog.info("[Purchases] - " + LogLevel.INFO.name(), (String)googleWarningMessage.invoke());
                                    break;
                                }
                                break;
                            }
                            case 5: {
                                if (LogConfig.level.compareTo(LogLevel.DEBUG) <= 0) {
                                    Log2.AppLog.debug("[Purchases] - " + LogLevel.DEBUG.name(), (String)googleWarningMessage.invoke());
                                    break;
                                }
                                break;
                            }
                            case 6: {
                                Log2.AppLog.error((String)googleWarningMessage.invoke(), null);
                                break;
                            }
                            case 7: {
                                if (LogConfig.level.compareTo(LogLevel.INFO) <= 0) {
                                    Log2.AppLog.info("[Purchases] - " + LogLevel.INFO.name(), (String)googleWarningMessage.invoke());
                                    break;
                                }
                                break;
                            }
                            case 8: {
                                if (LogConfig.level.compareTo(LogLevel.DEBUG) <= 0) {
                                    Log2.AppLog.debug("[Purchases] - " + LogLevel.DEBUG.name(), (String)googleWarningMessage.invoke());
                                    break;
                                }
                                break;
                            }
                            case 9: {
                                if (LogConfig.level.compareTo(LogLevel.DEBUG) <= 0) {
                                    Log2.AppLog.debug("[Purchases] - " + LogLevel.DEBUG.name(), (String)googleWarningMessage.invoke());
                                    break;
                                }
                                break;
                            }
                            case 10: {
                                if (LogConfig.level.compareTo(LogLevel.WARN) <= 0) {
                                    Log2.AppLog.warn("[Purchases] - " + LogLevel.WARN.name(), (String)googleWarningMessage.invoke());
                                    break;
                                }
                                break;
                            }
                            case 11: {
                                if (LogConfig.level.compareTo(LogLevel.WARN) <= 0) {
                                    Log2.AppLog.warn("[Purchases] - " + LogLevel.WARN.name(), (String)googleWarningMessage.invoke());
                                    break;
                                }
                                break;
                            }
                            case 12: {
                                Log2.AppLog.error((String)googleWarningMessage.invoke(), null);
                                break;
                            }
                            case 13: {
                                if (LogConfig.level.compareTo(LogLevel.WARN) <= 0) {
                                    Log2.AppLog.warn("[Purchases] - " + LogLevel.WARN.name(), (String)googleWarningMessage.invoke());
                                    break;
                                }
                                break;
                            }
                            case 14: {
                                Log2.AppLog.error((String)googleWarningMessage.invoke(), null);
                                break;
                            }
                            default: {
                                // Unlike the other two log switches, an unmapped ordinal here
                                // throws instead of returning null.
                                throw new ExceptionFactory(0);
                            }
                        }
                    }
                    final OfferingsFactory offeringsFactory = (OfferingsFactory)offeringsBuilder.offeringsFactory;
                    final Store store = ((PurchaseConfig)offeringsBuilder.config).store;
                    // Offerings are built from the JSON, the complete product map and the
                    // configured store; the missing ids are logged but not passed in.
                    final OfferingsBuilderResult offerings = offeringsFactory.createOfferings(offeringsJson, map, store);
                    final Map offeringsById = offerings.offerings;
                    // An empty offerings map is treated as a configuration error, not as success.
                    // The message chosen depends only on whether the store is the test store.
                    if (offeringsById.isEmpty()) {
                        onError.invoke(new ErrorInfo(ErrorCode.ConfigurationError, (store == Store.TEST_STORE)
                                ? "There's a problem with your configuration. None of the products registered in the RevenueCat dashboard could be found.\nMore information: https://rev.cat/why-are-offerings-empty"
                                : "There's a problem with your configuration. None of the products registered in the RevenueCat dashboard could be fetched from the Play Store.\nMore information: https://rev.cat/why-are-offerings-empty"));
                    }
                    else {
                        // The count is logged only when LogConfig.level comes no later than
                        // VERBOSE; Arrays.copyOf just copies the one-element argument array.
                        if (LogConfig.level.compareTo(LogLevel.VERBOSE) <= 0) {
                            final Logger2 appLog = Log2.AppLog;
                            final String string = "[Purchases] - " + LogLevel.VERBOSE.name();
                            final String format = "Offerings object created with %d offerings";
                            final Object[] array = { offeringsById.size() };
                            appLog.verbose(string, String.format(format, Arrays.copyOf(array, array.length)));
                        }
                        // The result carries the offerings, every requested id and the missing
                        // set, which is empty rather than null when nothing was missing.
                        onSuccess.invoke(new OfferingsResult(offerings, productIds, set));
                    }
                }
                catch (Exception ex2) {
                    // Only JSONException and BackendException are turned into an error callback;
                    // any other exception is rethrown as is.
                    if (!(ex2 instanceof JSONException) && !(ex2 instanceof BackendException)) {
                        throw ex2;
                    }
                    // The caught exception goes to the message builder and is logged through the
                    // same level mapping before onError is told.
                    final ErrorLogMessageBuilder errorMessage = new ErrorLogMessageBuilder(LogIntent.RC_ERROR, (Throwable)ex2, 1);
                    switch (ErrorOriginMappings.$SwitchMap$unnamed$ErrorOrigin[LogIntent.RC_ERROR.ordinal()]) {
                        case 1: {
                            if (LogConfig.level.compareTo(LogLevel.DEBUG) <= 0) {
                                final Logger2 appLog = Log2.AppLog;
                                final StringBuilder sb11 = new StringBuilder("[Purchases] - ");
                                final LogLevel debug5 = LogLevel.DEBUG;
                                appLog.debug(LogFormatter.format(debug5, sb11), (String)errorMessage.invoke());
                                break;
                            }
                            break;
                        }
                        case 2: {
                            Log2.AppLog.error((String)errorMessage.invoke(), null);
                            break;
                        }
                        case 3: {
                            if (LogConfig.level.compareTo(LogLevel.WARN) <= 0) {
                                final Logger2 appLog = Log2.AppLog;
                                final StringBuilder sb12 = new StringBuilder("[Purchases] - ");
                                final LogLevel warn5 = LogLevel.WARN;
                                appLog.warn(LogFormatter.format(warn5, sb12), (String)errorMessage.invoke());
                                break;
                            }
                            break;
                        }
                        case 4: {
                            if (LogConfig.level.compareTo(LogLevel.INFO) <= 0) {
                                final Logger2 appLog = Log2.AppLog;
                                final StringBuilder sb13 = new StringBuilder("[Purchases] - ");
                                final LogLevel info3 = LogLevel.INFO;
                                appLog.info(LogFormatter.format(info3, sb13), (String)errorMessage.invoke());
                                break;
                            }
                            break;
                        }
                        case 5: {
                            if (LogConfig.level.compareTo(LogLevel.DEBUG) <= 0) {
                                final Logger2 appLog = Log2.AppLog;
                                final StringBuilder sb14 = new StringBuilder("[Purchases] - ");
                                final LogLevel debug6 = LogLevel.DEBUG;
                                appLog.debug(LogFormatter.format(debug6, sb14), (String)errorMessage.invoke());
                                break;
                            }
                            break;
                        }
                        case 6: {
                            Log2.AppLog.error((String)errorMessage.invoke(), null);
                            break;
                        }
                        case 7: {
                            if (LogConfig.level.compareTo(LogLevel.INFO) <= 0) {
                                final Logger2 appLog = Log2.AppLog;
                                final StringBuilder sb15 = new StringBuilder("[Purchases] - ");
                                final LogLevel info4 = LogLevel.INFO;
                                appLog.info(LogFormatter.format(info4, sb15), (String)errorMessage.invoke());
                                break;
                            }
                            break;
                        }
                        case 8: {
                            if (LogConfig.level.compareTo(LogLevel.DEBUG) <= 0) {
                                final Logger2 appLog = Log2.AppLog;
                                final StringBuilder sb16 = new StringBuilder("[Purchases] - ");
                                final LogLevel debug7 = LogLevel.DEBUG;
                                appLog.debug(LogFormatter.format(debug7, sb16), (String)errorMessage.invoke());
                                break;
                            }
                            break;
                        }
                        case 9: {
                            if (LogConfig.level.compareTo(LogLevel.DEBUG) <= 0) {
                                final Logger2 appLog = Log2.AppLog;
                                final StringBuilder sb17 = new StringBuilder("[Purchases] - ");
                                final LogLevel debug8 = LogLevel.DEBUG;
                                appLog.debug(LogFormatter.format(debug8, sb17), (String)errorMessage.invoke());
                                break;
                            }
                            break;
                        }
                        case 10: {
                            if (LogConfig.level.compareTo(LogLevel.WARN) <= 0) {
                                final Logger2 appLog = Log2.AppLog;
                                final StringBuilder sb18 = new StringBuilder("[Purchases] - ");
                                final LogLevel warn6 = LogLevel.WARN;
                                appLog.warn(LogFormatter.format(warn6, sb18), (String)errorMessage.invoke());
                                break;
                            }
                            break;
                        }
                        case 11: {
                            if (LogConfig.level.compareTo(LogLevel.WARN) <= 0) {
                                final Logger2 appLog = Log2.AppLog;
                                final StringBuilder sb19 = new StringBuilder("[Purchases] - ");
                                final LogLevel warn7 = LogLevel.WARN;
                                appLog.warn(LogFormatter.format(warn7, sb19), (String)errorMessage.invoke());
                                break;
                            }
                            break;
                        }
                        case 12: {
                            Log2.AppLog.error((String)errorMessage.invoke(), null);
                            break;
                        }
                        case 13: {
                            if (LogConfig.level.compareTo(LogLevel.WARN) <= 0) {
                                final Logger2 appLog = Log2.AppLog;
                                final StringBuilder sb20 = new StringBuilder("[Purchases] - ");
                                final LogLevel warn8 = LogLevel.WARN;
                                appLog.warn(LogFormatter.format(warn8, sb20), (String)errorMessage.invoke());
                                break;
                            }
                            break;
                        }
                        case 14: {
                            Log2.AppLog.error((String)errorMessage.invoke(), null);
                            break;
                        }
                        default: {
                            CrashReporter.reportUnreachable();
                            // An unmapped ordinal reports unreachable and returns null without
                            // calling onError.
                            return fourth;
                        }
                    }
                    // Both caught types are reported as UnexpectedBackendResponseError, carrying
                    // the exception's localized message.
                    onError.invoke(new ErrorInfo(ErrorCode.UnexpectedBackendResponseError, ((Throwable)ex2).getLocalizedMessage()));
                }
                // Success, the configuration error and the reported backend error all end here and
                // return Unit.
                fourth = Unit.INSTANCE;
                break;
            }
            case 1: {
                // Kind 1 slots hold the fulfillment handler, the activity, an identifier string,
                // the purchase parameters and the purchase listener. A null argument means there
                // was no error.
                final FulfillmentHandler fulfillmentHandler = (FulfillmentHandler)first;
                final Activity activity = (Activity)second;
                final String identifier = (String)third;
                final PurchaseParams purchaseParams = (PurchaseParams)fourth2;
                final PurchaseListener purchaseListener = (PurchaseListener)fifth;
                final ErrorInfo errorInfo2 = (ErrorInfo)object;
                if (errorInfo2 == null) {
                    // With no error, the handler's launcher starts the flow for its stored product
                    // details. It gets a LaunchResultHandler built from the handler, params and
                    // listener, and a ResultCallback2 built from the handler.
                    fulfillmentHandler.launcher.launch(fulfillmentHandler.productDetails, activity, identifier, purchaseParams, new LaunchResultHandler(0, fulfillmentHandler, purchaseParams, purchaseListener), new ResultCallback2(4, (Object)fulfillmentHandler));
                }
                else {
                    // With an error, the only step is dispatching it to the bridge; when getBridge
                    // returns null, this branch does nothing more.
                    final BridgeAdapter bridge = fulfillmentHandler.getBridge();
                    if (bridge != null) {
                        bridge.dispatchEvent(errorInfo2);
                    }
                }
                fourth = Unit.INSTANCE;
                break;
            }
            default: {
                // Any kind other than 0 to 3 lands here. The slots hold a shared concurrent queue,
                // the batch runner, the item list, and the result and failure callbacks; the
                // argument is one finished batch result.
                final ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue)first;
                final BatchRunner batchRunner = (BatchRunner)second;
                final ArrayList items = (ArrayList)third;
                final Function1 onResult = (Function1)fourth2;
                final Function1 onFailure = (Function1)fifth;
                final BatchResult batchResult = (BatchResult)object;
                // A null batch result throws NullPointerException before anything is queued.
                batchResult.getClass();
                // The value is queued before runRemaining is called, so that call receives a queue
                // that already holds it.
                queue.add(new BatchItem(batchResult.value));
                // getClass on the runner is only a null check; runRemaining is static.
                batchRunner.getClass();
                BatchRunner.runRemaining(items, queue, onResult, onFailure);
                fourth = Unit.INSTANCE;
                break;
            }
        }
        // Returns Unit from every branch that completes, and null only from the two
        // unreachable-log paths.
        return fourth;
    }

    /**
     * General constructor for any kind. Unlike the kind 0 constructor, it stores the slots in
     * argument order.
     */
    public PurchasesTask(Object first, Object second, Serializable third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Builds a kind 2 task, storing the ids, builder, JSON, error callback and success callback in
     * the first to fifth slots.
     */
    public PurchasesTask(LinkedHashSet productIds, OfferingsBuilder offeringsBuilder, JSONObject offeringsJson, RequestContext requestContext, boolean flag, ActionFunction onError, OfferingsResultCallback onSuccess) {
        this.kind = 2;
        this.first = productIds;
        this.second = offeringsBuilder;
        this.third = offeringsJson;
        this.fourth = onError;
        this.fifth = onSuccess;
    }
}
