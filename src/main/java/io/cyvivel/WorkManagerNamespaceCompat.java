/*
 * Decides once, when the class loads, whether JobScheduler offers a namespaced instance, and
 * caches that answer for isSupported.
 */
package io.cyvivel;

import android.app.job.JobScheduler;
import android.os.Build;

/**
 * Runtime check whether JobScheduler supports namespaces.
 */
public final class WorkManagerNamespaceCompat {

    private static final boolean SUPPORTED = detectSupport();

    private WorkManagerNamespaceCompat() {}

    private static boolean detectSupport() {
        // Below API 34, support is reported as absent without any reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return false;
        }

        try {
            // Reflection checks for a public forNamespace(String) method that returns
            // JobScheduler. A missing method means no support.
            return JobScheduler.class
                    .getMethod("forNamespace", String.class)
                    .getReturnType() == JobScheduler.class;
        } catch (NoSuchMethodException ignored) {
            return false;
        }
    }

    public static boolean isSupported() {
        return SUPPORTED;
    }
}
