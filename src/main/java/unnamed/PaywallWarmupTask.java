package unnamed;

import java.util.ServiceLoader;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Function0 whose behavior depends on kind: 0 uses the receiver as a PaywallAssetHost, any other
 * value uses it as a WarmupSession.
 */
public final class PaywallWarmupTask extends FunctionAdapter implements Function0 {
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
                try {
                    ServiceLoader loader = ServiceLoader.load(PaywallAssetWarmer.class, PaywallAssetWarmer.class.getClassLoader());
                    if (CollectionUtils.firstOrNull(loader) != null) {
                        throw new ClassCastException();
                    }
                    result = Result.constructor_impl(null);
                } catch (Throwable e) {
                    result = Errors.createFailure(e);
                }
                // A load failure is logged and then handled the same way as finding no warmer.
                Throwable error = Result.exceptionOrNull_impl(result);
                if (error != null) {
                    Log2.handler.logFailure("Failed to load a PaywallAssetWarmer implementation.", error);
                    result = null;
                }
                if (result == null) {
                    LogSeverity level = LogSeverity.DEBUG;
                    LogSink handler = Log2.handler;
                    // The debug message is only built when the configured minimum level admits
                    // DEBUG.
                    if (LogConfig.minLevel.compareTo(level) <= 0) {
                        Injector.logWithPrefix(level, new StringBuilder("[Purchases] - "), handler,
                                "No PaywallAssetWarmer found, so paywall asset warming is off (no RevenueCatUI dependency, or META-INF/services stripped by packaging).");
                    }
                } else {
                    AssetWarmup.start();
                }
                return null;
            default:
                WarmupSession warmupSession = (WarmupSession) obj;
                ScopeHolder scopeHolder = warmupSession.scope;
                // Reading either field before it is set stops here; if the check call returns,
                // throw null raises NullPointerException anyway.
                if (scopeHolder == null) {
                    Checks.throwUninitialized("coroutineScope");
                    throw null;
                }
                // Teardown order is scope check, then release, then closing the connection.
                ScopeUtils.checkActive(scopeHolder);
                warmupSession.release();
                ConnectionManager connectionManager = warmupSession.connectionManager;
                if (connectionManager == null) {
                    Checks.throwUninitialized("connectionManager");
                    throw null;
                }
                connectionManager.connection.close();
                return Unit.INSTANCE;
        }
    }
}
