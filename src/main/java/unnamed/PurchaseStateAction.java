/*
 * Callback object whose kind picks one of three jobs. Kinds 0 and 1 take an error or an event.
 * They ask the owner's billing client to query products for the stored key, flag and key set, and
 * wrap the stored callback in three result handlers. The default kind handles a customer-info
 * result. It may record a diagnostics event first, then passes the event or the error on to the
 * notifier.
 */
package unnamed;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class PurchaseStateAction implements Function1 {
   /**
    * Kinds 0 and 1 come from the second constructor, which takes the kind. The first constructor
    * always sets 2, which falls to the default branch.
    */
   public final int kind;
   public final Object owner;
   /**
    * Kinds 0 and 1 pass it to queryProducts; the default kind uses it to turn diagnostics tracking
    * on.
    */
   public final boolean flag;
   public final Object value;
   public final Object set;
   public final Object callback;

   public PurchaseStateAction(PurchasesContext owner, boolean flag, Date value, FetchPolicy set, Notifier callback) {
      this.kind = 2;
      this.owner = owner;
      this.flag = flag;
      this.value = value;
      this.set = set;
      this.callback = callback;
   }

   @Override
   public final Object invoke(Object input) {
      switch (this.kind) {
         case 0: {
            BillingOwner billingOwner = (BillingOwner) this.owner;
            String key = (String) this.value;
            Set keys = (Set) this.set;
            Function1 function = (Function1) this.callback;
            ErrorInfo error = (ErrorInfo) input;
            // getClass throws NullPointerException on a null input before any query starts.
            error.getClass();
            BillingClientWrapper billing = (BillingClientWrapper) billingOwner.billingClient;
            // Kind 0 builds two of its handlers around both the callback and the error. Kind 1
            // below hands the event only to its first handler.
            ErrorResultTask errorTask = new ErrorResultTask(function, error, 3);
            IndexedCallback indexedCallback = new IndexedCallback(23, function, error);
            DeferredCallback deferred = new DeferredCallback(function, 9);
            billing.queryProducts(key, this.flag, keys, errorTask, indexedCallback, deferred);
            return Unit.INSTANCE;
         }
         case 1: {
            BillingOwner billingOwner = (BillingOwner) this.owner;
            String key = (String) this.value;
            Set keys = (Set) this.set;
            Function1 function = (Function1) this.callback;
            Event event = (Event) input;
            event.getClass();
            BillingClientWrapper billing = (BillingClientWrapper) billingOwner.billingClient;
            EventResultTask eventTask = new EventResultTask(function, event, 3);
            DeferredCallback first = new DeferredCallback(function, 7);
            DeferredCallback second = new DeferredCallback(function, 8);
            billing.queryProducts(key, this.flag, keys, eventTask, first, second);
            return Unit.INSTANCE;
         }
         default: {
            PurchasesContext context = (PurchasesContext) this.owner;
            Date requestDate = (Date) this.value;
            FetchPolicy fetchPolicy = (FetchPolicy) this.set;
            Notifier notifier = (Notifier) this.callback;
            CustomerInfoResult result = (CustomerInfoResult) input;
            result.getClass();
            Outcome outcome = result.outcome;
            OfflineErrorSink tracker = context.diagnosticsTracker;
            Unit unit = null;
            // Diagnostics are recorded only when the flag is set and the context has a tracker;
            // the notifier below is called either way.
            if (this.flag && tracker != null) {
               TimeUnit timeUnit = TimeSpans.defaultUnit;
               context.dateProvider.getClass();
               // Elapsed time runs from the stored request date to now and is converted to
               // milliseconds for response_time_millis.
               long elapsed = DateMath.between(requestDate, new Date());
               // A ProductWrapper outcome supplies the event and no error, and an ErrorResult
               // supplies the error and no event. Any other outcome is reported as unreachable,
               // and the method returns null with nothing tracked or notified.
               boolean isSuccess = outcome instanceof ProductWrapper;
               Event event;
               if (isSuccess) {
                  event = (Event) ((ProductWrapper) outcome).value;
               } else {
                  if (!(outcome instanceof ErrorResult)) {
                     CrashReporter.reportUnreachable();
                     return unit;
                  }

                  event = null;
               }

               ErrorInfo error;
               if (isSuccess) {
                  error = null;
               } else {
                  if (!(outcome instanceof ErrorResult)) {
                     CrashReporter.reportUnreachable();
                     return unit;
                  }

                  error = (ErrorInfo) ((ErrorResult) outcome).value;
               }

               VerifiedData details;
               VerificationResult verification;
               if (event != null && (details = event.details) != null) {
                  verification = details.verification;
               } else {
                  verification = null;
               }

               Boolean hadUnsyncedPurchases = result.hadUnsyncedPurchases;
               // The message and the numeric code both come from the error's code; both stay null
               // on success.
               String errorMessage = error != null ? error.code.message() : null;
               ErrorCode code;
               Integer errorCode;
               if (error != null && (code = error.code) != null) {
                  errorCode = code.numericCode();
               } else {
                  errorCode = null;
               }

               fetchPolicy.getClass();
               DiagnosticsEvent eventType = DiagnosticsEvent.GET_CUSTOMER_INFO_RESULT;
               String policyName = fetchPolicy.name();
               Pair policyPair = new Pair("fetch_policy", policyName);
               String verificationName = verification != null ? verification.name() : null;
               Pair[] pairs = new Pair[6];
               pairs[0] = policyPair;
               pairs[1] = new Pair("verification_result", verificationName);
               pairs[2] = new Pair("had_unsynced_purchases_before", hadUnsyncedPurchases);
               pairs[3] = new Pair("error_message", errorMessage);
               Pair errorCodePair = new Pair("error_code", errorCode);
               Long responseTime = TimeSpans.toMillis(elapsed);
               Pair responseTimePair = new Pair("response_time_millis", responseTime);
               pairs[4] = errorCodePair;
               pairs[5] = responseTimePair;
               // On success error_message and error_code are null, and on failure
               // verification_result is null. The map of six pairs goes through
               // MapFilters.withoutNulls before it is tracked.
               tracker.track(eventType, MapFilters.withoutNulls(MapsKt.mapOf(pairs)));
            }

            // The notifier runs after tracking, so the diagnostics event is sent before the caller
            // sees the result.
            if (outcome instanceof ProductWrapper) {
               notifier.onReceived((Event) ((ProductWrapper) outcome).value);
            } else {
               if (!(outcome instanceof ErrorResult)) {
                  CrashReporter.reportUnreachable();
                  return unit;
               }

               notifier.onError((ErrorInfo) ((ErrorResult) outcome).value);
            }

            // Unit is returned only when the notifier has been called.
            unit = Unit.INSTANCE;
            return unit;
         }
      }
   }

   public PurchaseStateAction(BillingOwner owner, String value, boolean flag, Set set, Function1 callback, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.value = value;
      this.flag = flag;
      this.set = set;
      this.callback = callback;
   }
}
