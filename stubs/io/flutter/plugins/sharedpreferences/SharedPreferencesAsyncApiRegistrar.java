// Stand-in for the shared_preferences Flutter plugin's async API (its suspending setDeprecatedStringList).
package io.flutter.plugins.sharedpreferences;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface SharedPreferencesAsyncApiRegistrar {
    Object setDeprecatedStringList(String key, List value, Continuation continuation);
}
