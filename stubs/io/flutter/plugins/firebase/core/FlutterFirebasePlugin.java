// Stands in for the Firebase core plugin's shared cached thread pool.
package io.flutter.plugins.firebase.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FlutterFirebasePlugin {
    /**
     * Assignable here, unlike firebase_core's constant.
     */
    public static Executor cachedThreadPool = Executors.newCachedThreadPool();
}
