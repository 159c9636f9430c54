/*
 * A Function0 whose invoke runs one of two jobs on the bound receiver, chosen by kind. Kind 0
 * looks up a PaywallAssetWarmer through ServiceLoader, turns any failure into a logged error, logs
 * a debug note when warming ends up off, and returns null. Any other kind tears down a
 * WarmupSession: it checks that the coroutine scope is set and still active, releases the session,
 * then closes the connection manager's connection and returns Unit.
 */
package unnamed;

import java.util.ServiceLoader;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class PaywallWarmupTask extends FunctionAdapter implements Function0 {
    /**
     * Chooses the branch in invoke. 0 selects the ServiceLoader lookup, and every other value
     * selects the session teardown.
     */
    public final int kind;

    public PaywallWarmupTask(int type, Object receiver, Class owner, String name, String signature, int arity, int flags, int kind) {
        super(type, receiver, owner, name, signature, arity, flags);
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Object obj = this.receiver;
        switch (kind) {
            case 0:
                ((PaywallAssetHost) obj).getClass();
                Object result;
                // Any Throwable from loading or iterating the providers is caught and stored as a
                // Result failure, so it does not escape invoke.
                try {
                    ServiceLoader loader = ServiceLoader.load(PaywallAssetWarmer.class, PaywallAssetWarmer.class.getClassLoader());
                    if (CollectionsKt.firstOrNull(loader) != null) {
                        throw new ClassCastException();
                    }
                    result = null;
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error != null) {
                    Log2.AppLog.error("Failed to load a PaywallAssetWarmer implementation.", error);
                    result = null;
                }
                if (result == null) {
                    LogLevel level = LogLevel.DEBUG;
                    Logger2 handler = Log2.AppLog;
                    // Logs only when the configured LogConfig.level is at or before DEBUG in enum
                    // order.
                    if (LogConfig.level.compareTo(level) <= 0) {
                        Injector.logWithPrefix(level, new StringBuilder("[Purchases] - "), handler,
                                "No PaywallAssetWarmer found, so paywall asset warming is off (no RevenueCatUI dependency, or META-INF/services stripped by packaging).");
                    }
                } else {
                    AssetWarmup.start();
                }
                return null;
            default:
                WarmupSession warmupSession = (WarmupSession) obj;
                CoroutineScope scopeHolder = warmupSession.scope;
                if (scopeHolder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("coroutineScope");
                    throw null;
                }
                // ensureActive throws CancellationException if the scope was cancelled, so nothing
                // is released or closed after cancellation.
                CoroutineScopeKt.ensureActive(scopeHolder);
                warmupSession.release();
                ConnectionManager connectionManager = warmupSession.connectionManager;
                if (connectionManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("connectionManager");
                    throw null;
                }
                connectionManager.connection.close();
                return Unit.INSTANCE;
        }
    }
}
