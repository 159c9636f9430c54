// Stands in for Sentry Android's envelope file observer integration: its startLock (acquire, close),
// isClosed, and startOutboxSender(...) that starts it, holding the path it observes.
package io.sentry.android.core;

import io.sentry.IScopes;
import io.sentry.SentryOptions;

import java.util.concurrent.locks.ReentrantLock;

public final class EnvelopeFileObserverIntegration {
    public final Lock startLock = new Lock();
    public boolean isClosed;
    public String path;

    /**
     * Only stores path, while the SDK's version starts a file observer on it.
     */
    public void startOutboxSender(IScopes scopes, SentryOptions options, String path) {
        this.path = path;
    }

    public static final class Lock extends ReentrantLock {
        public void acquire() {
            lock();
        }

        public void close() {
            unlock();
        }
    }
}
