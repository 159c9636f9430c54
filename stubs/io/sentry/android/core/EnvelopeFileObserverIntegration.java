// Stands in for Sentry Android's envelope file observer integration: its lock (d), whether it is
// closed (c), and a(...) that starts it, holding the path it observes.
package io.sentry.android.core;

import io.sentry.IScopes;
import io.sentry.SentryOptions;

import java.util.concurrent.locks.ReentrantLock;

public final class EnvelopeFileObserverIntegration {
    public final Lock d = new Lock();
    public boolean c;
    public String path;

    public void a(IScopes scopes, SentryOptions options, String path) {
        this.path = path;
    }

    public static final class Lock extends ReentrantLock {
        public void a() {
            lock();
        }

        public void close() {
            unlock();
        }
    }
}
