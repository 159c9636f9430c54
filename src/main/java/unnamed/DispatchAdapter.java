/*
 * Routes many single-method callback interfaces through one class. Each instance pairs an integer
 * kind with a target object, and each interface method casts the target to the type it expects and
 * forwards the call to it. accept, invoke and onFailure switch on kind to pick the cast and the
 * call. The other methods ignore kind and assume one fixed target type. Task outcomes become
 * success or failure values passed to a Function1, purchases are keyed by a digest of their id
 * before dispatch, and Flutter method calls drive the text-processing activity. The kind and
 * target given to the constructor must suit the method later invoked, or its cast throws
 * ClassCastException.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.cyvivel.ProcessTextActivity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchAdapter implements FormatScorer, TimestampConverter, ValueConsumer, TaskContinuation,
        BillingResultListener, ProviderReadyHandler, ReplyHandler, ListenerEvent, MethodChannel.MethodCallHandler,
        TaskCompleteListener, FailureListener {

    /**
     * Selects the branch in the methods that serve several kinds; methods that handle one shape
     * ignore it.
     */
    public final int kind;
    /**
     * Receiver of every forwarded call, cast without checks, so its runtime type must match the
     * method and kind in use.
     */
    public final Object target;

    public DispatchAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Scores the codec against the target format. It returns 1 when the codec's MIME type equals
     * the format's sample MIME type or its alternative type and the codec accepts the format with
     * the flag false. Otherwise it returns 0, so a codec that matches the type but rejects the
     * format scores the same as one of another type.
     */
    @Override
    public final int accepts(Object change) {
        TrackFormat format = (TrackFormat) this.target;
        CodecInfo codec = (CodecInfo) change;
        return codec.mimeType.equals(format.sampleMimeType) || codec.mimeType.equals(CodecLookup.alternativeMimeType(format)) ? (codec.isFormatSupported(format, false) ? 1 : 0) : 0;
    }

    /**
     * Treats the input as microseconds: it multiplies by the sample rate, divides by one million,
     * then clamps into 0..totalSamples-1. For example, 500000 at 44100 Hz gives 22050, and a time
     * past the end gives the last sample index.
     */
    @Override
    public final long toSampleIndex(long frameIndex) {
        StreamMetadata metadata = (StreamMetadata) this.target;
        return MathUtils.clamp(frameIndex * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L);
    }

    /**
     * Kinds 9, 13 and 15 treat the target as ResultCallback2, 10 and 11 as SuccessCallback, 12 as
     * ValueCallback, and any other kind as PendingRequest.
     */
    @Override
    public final void accept(Object tab) {
        Object target = this.target;
        switch (this.kind) {
            case 9:
                ((ResultCallback2) target).invoke(tab);
                return;
            case 10:
                ((SuccessCallback) target).invoke(tab);
                return;
            case 11:
                ((SuccessCallback) target).invoke(tab);
                return;
            case 12:
                ((ValueCallback) target).invoke(tab);
                return;
            case 13:
                ((ResultCallback2) target).invoke(tab);
                return;
            case 15:
                ((ResultCallback2) target).invoke(tab);
                return;
            default:
                ((PendingRequest) target).invoke(tab);
        }
    }

    /**
     * Ignores the operation passed in and returns what the target ResultSource supplies; a value
     * that is not an OperationResult fails the cast here.
     */
    @Override
    public final Object resolve(AsyncOperation operation) {
        return ((OperationResult) ((ResultSource) this.target).get());
    }

    @Override
    public final void buildAndSend(BillingFlowResult result, List purchases) {
        BillingSession session = (BillingSession) this.target;
        String accountId = ((BillingConfig) session.config).accountId;
        // Sizes the map from the list size, defaulting to 10 as passed, through mapCapacity, and
        // never below 16 slots.
        int expectedSize = MapUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(purchases, 10));
        int capacity = 16;
        if (expectedSize >= 16) {
            capacity = expectedSize;
        }

        Map resultsById = new LinkedHashMap(capacity);
        Iterator iterator = purchases.iterator();

        while (iterator.hasNext()) {
            BillingParams params = (BillingParams) iterator.next();
            String id = params.getId();
            // Keys are the value DigestEncoder.sha1Base64 derives from each id, not the raw id.
            // Purchases whose ids give the same key overwrite earlier entries, and the map keeps
            // purchase order.
            id = DigestEncoder.sha1Base64(id);
            resultsById.put(id, BillingResultFactory.create(params, AccountKey.from(accountId), null, null, null, null));
        }

        BillingSession.dispatchResults(session, result, resultsById, null, 12);
    }

    /**
     * Adds the subscriber to the rollouts operation's subscriber set, then attaches a notifier to
     * the fetched task on the operation's executor, so the subscriber is told when that task
     * completes.
     */
    @Override
    public final void registerSubscriber(InstanceProvider provider) {
        RolloutsSubscriber subscriber = (RolloutsSubscriber) this.target;
        PurchaseOperation operation = ((ConfigComponent) ((ConfigInterop) provider.get())).getState().rollouts;
        ((Set) operation.subscribers).add(subscriber);
        AsyncOperation pending = ((TaskSource) operation.source).fetch();
        Executor executor = (Executor) operation.executor;
        SubscriberNotifier notifier = new SubscriberNotifier(10, operation, pending, subscriber);
        pending.addListener(executor, notifier);
        // The debug line is written only when Log.isLoggable approves the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", (Throwable) null);
        }

    }

    @Override
    public final void onKeyEventHandled(Object reply) {
        // The target here is another DispatchAdapter, whose own target is the KeyEventResponder
        // that gets completed.
        DispatchAdapter adapter = (DispatchAdapter) this.target;
        boolean handled = false;
        if (reply != null) {
            try {
                JSONObject json = (JSONObject) reply;
                // getBoolean throws when the key is missing or not boolean. The catch then logs
                // the error, and the event stays unhandled, as it does for a null reply.
                handled = json.getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }

        ((KeyEventResponder) adapter.target).complete(handled);
    }

    /**
     * Kind 0 reports a state change, 1 passes the metadata inside the update's info, 2 an item
     * change, and any other kind treats the target as a list.
     */
    @Override
    public final void invoke(Object listener) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                PlaybackState state = (PlaybackState) target;
                ((PlaybackListener) listener).onStateChanged(state);
                break;
            case 1:
                StateUpdate update = (StateUpdate) target;
                ((PlaybackListener) listener).onMetadataChanged(update.info.metadata);
                break;
            case 2:
                MediaItemUpdate item = (MediaItemUpdate) target;
                ((PlaybackListener) listener).onItemChanged(item);
                break;
            default:
                List list = (List) target;
                ((PlaybackListener) listener).onListChanged(list);
        }

    }

    /**
     * A successful task wraps getResult() as success. A failed one wraps its exception as failure,
     * or a new "Unknown error" exception when the task reports none, so the callback never
     * receives a null failure.
     */
    @Override
    public final void onTaskComplete(AsyncOperation operation) {
        Function1 callback = (Function1) this.target;
        if (operation.isSuccessful()) {
            callback.invoke(Results.success(operation.getResult()));
            return;
        }

        Exception exception = operation.getException();
        Exception failure;
        if (exception != null) {
            failure = exception;
        } else {
            failure = new Exception("Unknown error");
        }
        callback.invoke(Results.failure(failure));
    }

    /**
     * Kind 8 passes the exception to the FailureSink. Kinds 14 and 16 wrap its message in a
     * SignInException naming the operation that failed. Any other kind wraps an AUTHORIZE_FAILURE
     * result in a success value, so that callback sees a normal result rather than a failure.
     */
    @Override
    public final void onFailure(Exception e) {
        int kind = this.kind;
        Object target = this.target;

        switch (kind) {
            case 8:
                ((FailureSink) target).setException(e);
                break;
            case 14: {
                Function1 callback = (Function1) target;
                // getMessage may be null; it is passed into the exception unchanged.
                String message = e.getMessage();
                SignInException error = new SignInException("clearAuthorizationToken failed", message);
                Object outcome = Results.failure(error);
                callback.invoke(outcome);
                break;
            }
            case 16: {
                Function1 callback = (Function1) target;
                String message = e.getMessage();
                SignInException error = new SignInException("revokeAccess failed", message);
                Object outcome = Results.failure(error);
                callback.invoke(outcome);
                break;
            }
            default: {
                Function1 callback = (Function1) target;
                String message = e.getMessage();
                AuthorizationResult failure = new AuthorizationResult(ResultCode.AUTHORIZE_FAILURE, message, null);
                Object outcome = Results.success(failure);
                callback.invoke(outcome);
            }
        }

    }

    /**
     * Serves calls from the Flutter side of the text-processing popup. Each handled method replies
     * success, while a null or unknown method name gets notImplemented.
     */
    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        ProcessTextActivity activity = (ProcessTextActivity) this.target;
        Object arguments = call.arguments;
        String method = call.method;
        if (method != null) {
            switch (method) {
                case "getSharedText": {
                    String selectedText = activity.selectedText;
                    result.success(selectedText);
                    // Cleared after the reply, so the shared text is handed out once and a later
                    // call returns null.
                    activity.selectedText = null;
                    return;
                }
                case "openWordCard": {
                    String word = (String) call.argument("word");
                    Integer wordId = (Integer) call.argument("wordId");
                    // Only a non-empty word opens the word card; a null or empty word is passed on
                    // to sendTextToMain as it is.
                    if (word != null && word.length() != 0) {
                        // Encoding keeps the word inside one path segment; for example "a b"
                        // becomes word/a%20b.
                        Uri uri = Uri.parse("exampleapp://widget/word/" + Uri.encode(word));
                        Uri.Builder builder = uri.buildUpon();
                        if (wordId != null) {
                            // The id is added only when supplied, giving for example ?id=42.
                            builder.appendQueryParameter("id", String.valueOf(wordId.intValue()));
                        }

                        Uri target = builder.build();
                        Intent intent = new Intent("android.intent.action.VIEW", target);
                        // Limiting the intent to this app's package stops the VIEW intent from
                        // resolving to another app.
                        intent.setPackage(activity.getPackageName());
                        intent.addFlags(268435456);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        activity.sendTextToMain(word);
                    }

                    result.success(null);
                    return;
                }
                case "openProDoor": {
                    String door;
                    // A non-string argument becomes null, which falls into the unknown-door
                    // branch.
                    if (arguments instanceof String) {
                        door = (String) arguments;
                    } else {
                        door = null;
                    }

                    // Only "paywall" and "login" open a screen. Anything else, null included, is
                    // logged as a warning and still answered with success.
                    if (!Equality.areEqual(door, "paywall") && !Equality.areEqual(door, "login")) {
                        Log.w("[ Flutter Popup Activity ]", "unknown pro door: " + door);
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Objects.requireNonNull(Uri.parse("exampleapp://widget/" + door)));
                        intent.setPackage(activity.getPackageName());
                        intent.addFlags(268435456);
                        activity.startActivity(intent);
                        activity.finish();
                    }

                    result.success(null);
                    return;
                }
                case "close":
                    activity.finish();
                    result.success(null);
                    return;
                case "openInApp":
                    // Non-string arguments pass null to sendTextToMain.
                    activity.sendTextToMain(arguments instanceof String ? (String) arguments : null);
                    result.success(null);
                    return;
                default:
                    break;
            }
        }

        // Reached both for a null method name and for names no case matches.
        result.notImplemented();
    }
}
