// Stands in for Sentry Android's continuous profiler: isClosed tells whether it is closed.
package io.sentry.android.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AndroidContinuousProfiler {
    public final AtomicBoolean isClosed = new AtomicBoolean();
}
