/*
 * Acts as a keep-on-screen condition that holds while the activity's firstLaunch flag is set, and
 * as a Flutter method-call handler whose behavior is fixed by the mode given at construction. For
 * icons, IconAliases.ALIASES maps each alias name to the class name of a component. The handler
 * reads and writes that component's PackageManager enabled state. DONT_KILL_APP keeps the process
 * running while the icon switches.
 */
package unnamed;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.cyvivel.CyvivelActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One handler serves three channels, chosen by mode. Mode 1 handles shared text, mode 2 goes to
 * CyvivelActivity.handleMethodCall, and any other mode manages launcher icon aliases.
 */
public final class LauncherIconHandler implements KeepOnScreenCondition, MethodChannel.MethodCallHandler {
    public final int mode;
    public final CyvivelActivity activity;

    public LauncherIconHandler(CyvivelActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean isActive() {
        // Reads firstLaunch afresh on every call rather than caching it, so the result follows the
        // activity's current flag.
        return activity.firstLaunch;
    }

    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Ends up holding the first non-standard alias whose component is enabled, or stays null
        // when none is.
        Object current = null;
        CyvivelActivity cyvivelActivity = this.activity;
                switch (this.mode) {
                    default:
                        String method = methodCall.method;
                        if (Equality.areEqual(method, "current")) {
                            // Walks ALIASES in its key order and breaks at the first match, so if
                            // several aliases are enabled the earliest key wins; a component left
                            // in its default state does not match, since only
                            // COMPONENT_ENABLED_STATE_ENABLED counts.
                            for (String alias : IconAliases.ALIASES.keySet()) {
                                if (!Equality.areEqual(alias, "standard") && cyvivelActivity.getPackageManager().getComponentEnabledSetting(new ComponentName(cyvivelActivity, (String) Utils.getValue(alias, IconAliases.ALIASES))) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                                    current = alias;
                                    break;
                                }
                            }
                            String currentAlias = (String) current;
                            if (currentAlias == null) {
                                // "standard" is never probed above; it is reported whenever no
                                // other alias is found enabled.
                                currentAlias = "standard";
                            }
                            result.success(currentAlias);
                            return;
                        } else if (Equality.areEqual(method, "apply")) {
                            Object argument = methodCall.arguments;
                            // Any non-String argument, null included, is turned into a null alias
                            // before the ALIASES lookup.
                            if (!(argument instanceof String)) {
                                argument = null;
                            }
                            String alias = (String) argument;
                            if (IconAliases.ALIASES.containsKey(alias)) {
                                Set<String> keys = IconAliases.ALIASES.keySet();

                                // All aliases except the first one equal to the chosen alias
                                LinkedHashSet others = new LinkedHashSet<>(MapUtils.mapCapacity(keys.size()));
                                // Only the first key equal to the alias is skipped, e.g. keys
                                // [standard, dark, light] with alias dark leave others as
                                // [standard, light].
                                boolean removed = false;
                                for (String key : keys) {
                                    if (!removed && Equality.areEqual(key, alias)) {
                                        removed = true;
                                    } else {
                                        others.add(key);
                                    }
                                }

                                // Enable the chosen alias and disable the others
                                List enabled = CollectionUtils.listOf(new ValuePair(alias, PackageManager.COMPONENT_ENABLED_STATE_ENABLED));
                                ArrayList disabled = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(others, 10));
                                for (String other : (LinkedHashSet<String>) others) {
                                    disabled.add(new ValuePair(other, PackageManager.COMPONENT_ENABLED_STATE_DISABLED));
                                }
                                // The chosen alias comes first in the combined list, so it is
                                // already enabled while the remaining aliases are being disabled.
                                for (ValuePair pair : (List<ValuePair>) CollectionUtils.plus(enabled, disabled)) {
                                    cyvivelActivity.getPackageManager().setComponentEnabledSetting(
                                            new ComponentName(cyvivelActivity, (String) Utils.getValue(pair.first, IconAliases.ALIASES)),
                                            ((Number) pair.second).intValue(),
                                            PackageManager.DONT_KILL_APP
                                    );
                                }
                                result.success(null);
                                return;
                            }
                            // Reached when the requested name is not a key of ALIASES; no
                            // component state is changed.
                            result.error("APP_ICON", Strings.concat("Unknown launcher icon: ", alias), null);
                            return;
                        } else {
                            result.notImplemented();
                            return;
                        }


                    case 1:
                        // Only getSharedText is answered in this mode; other method names return
                        // without touching result.
                        if (methodCall.method.contentEquals("getSharedText")) {
                            result.success(cyvivelActivity.sharedText);
                            // Clearing after replying makes the text one-shot: a repeated call
                            // gets null unless sharedText has been set again in between.
                            cyvivelActivity.sharedText = null;
                            return;
                        }
                        return;

                    case 2:
                        // Passes the call and its result unchanged to the activity's static
                        // handler, which then owns the reply.
                        CyvivelActivity.handleMethodCall(cyvivelActivity, methodCall, result);
        }


    }
}
