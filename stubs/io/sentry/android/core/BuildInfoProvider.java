// Stands in for Sentry Android's build info provider.
package io.sentry.android.core;

/**
 * Empty in this stub; the SDK's provider answers build queries such as getSdkInfoVersion.
 */
public final class BuildInfoProvider {
}
