/*
 * Serves configuration and runtime values through several provider interfaces. The static
 * constants are shared instances, one per flag, told apart by an integer kind. getFlagValue
 * switches on kind to read a named flag with its default, evaluating the matching provider first,
 * and narrows count-like long flags to int. resolveWithComparison picks a local or remote module
 * version through a resolver argument, which may be an instance of this class using its two lookup
 * methods. get tests the process's importance, and createComponent builds one of two components
 * from a dependency container.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public final class FlagProvider implements FlagSupplier, java.util.function.Supplier, ModuleVersions, VersionPolicy, ComponentFactory, ValueSupplier {

	public final static FlagProvider UPLOAD_ERROR_LIMIT_PROVIDER = new FlagProvider(0);
	public final static FlagProvider UPLOAD_URL_PROVIDER = new FlagProvider(1);
	public final static FlagProvider MONITORING_SAMPLE_PERIOD_PROVIDER = new FlagProvider(2);
	public final static FlagProvider NUMERIC_KEY_LONG_FLAG_PROVIDER = new FlagProvider(4);
	public final static FlagProvider SGTM_MIN_DELAY_AFTER_BACKGROUND_PROVIDER = new FlagProvider(5);
	public final static FlagProvider NUMERIC_KEY_BOOLEAN_FLAG_PROVIDER = new FlagProvider(6);
	public final static FlagProvider UPLOAD_BACKOFF_PERIOD_PROVIDER = new FlagProvider(7);
	public final static FlagProvider DEBUG_UPLOAD_INTERVAL_PROVIDER = new FlagProvider(8);
	public final static FlagProvider UPLOAD_RETRY_TIME_PROVIDER = new FlagProvider(10);
	public final static FlagProvider FILTER_RESULT_MAX_COUNT_PROVIDER = new FlagProvider(11);
	public final static FlagProvider MAX_BUNDLES_PROVIDER = new FlagProvider(12);
	public final static FlagProvider MAX_EXPERIMENT_IDS_PROVIDER = new FlagProvider(13);
	public final static FlagProvider APP_INSTANCE_ID_TTL_PROVIDER = new FlagProvider(14);
	public final static FlagProvider SESSION_ENGAGEMENT_INTERVAL_PROVIDER = new FlagProvider(16);
	public final static FlagProvider MAX_BUNDLE_SIZE_PROVIDER = new FlagProvider(17);
	public final static FlagProvider BUNDLE_FOR_ALL_APPS_ON_BACKGROUNDED_PROVIDER = new FlagProvider(18);
	public final static FlagProvider CONFIG_FLAG_PROVIDER = new FlagProvider(19);
	public final static FlagProvider COLLECTION_FLAG_PROVIDER = new FlagProvider(20);
	public final static FlagProvider SERVICE_FLAG_PROVIDER = new FlagProvider(21);
	public final static FlagProvider SESSION_FLAG_PROVIDER = new FlagProvider(22);
	public final static FlagProvider UPLOAD_FLAG_PROVIDER = new FlagProvider(23);
	/**
	 * Kinds 23 and 27 have no case of their own, so getFlagValue gives them the upload flag and
	 * resolveWithComparison gives them the branch that prefers the higher version.
	 */
	public final static FlagProvider PREFER_HIGHEST_VERSION_PROVIDER = new FlagProvider(27);

    public final int kind;

    public FlagProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public int resolveIntWithFallback(final Context context, final String packageName, final boolean isFile) {
        // The isFile flag is passed through unchanged; resolveWithComparison uses it to tell the
        // remote query whether a local version exists.
        return ModuleLoader.queryRemoteVersion(context, packageName, isFile);
    }

    @Override
    public int resolveVersion(final Context context, final String id) {
        return ModuleLoader.queryLocalVersion(context, id);
    }


    /**
     * Records both versions in a VersionSelection and stores the choice in selected: -1 for local,
     * 1 for remote, 0 when neither is found. Kind 24 takes any nonzero local version without
     * asking remote; other kinds compare the two.
     */
    @Override
    public VersionSelection resolveWithComparison(final Context context, final String packageName, final ModuleVersions resolver) {
        switch (this.kind) {
            case 24: {
                final VersionSelection selection = new VersionSelection();
                selection.localVersion = resolver.resolveVersion(context, packageName);
                if (selection.localVersion != 0) {
                    selection.selected = -1;
                    return selection;
                }
                // Reached only when the local version is 0. If remote is also 0, selected is left
                // unset here.
                selection.remoteVersion = resolver.resolveIntWithFallback(context, packageName, true);
                if (selection.remoteVersion != 0) {
                    selection.selected = 1;
                }
                return selection;
            }
            default: {
                final VersionSelection selection = new VersionSelection();
                selection.localVersion = resolver.resolveVersion(context, packageName);
                int remoteVersion;
                // A known local version makes the remote query pass false; with no local version
                // it passes true.
                if (selection.localVersion != 0) {
                    remoteVersion = resolver.resolveIntWithFallback(context, packageName, false);
                } else {
                    remoteVersion = resolver.resolveIntWithFallback(context, packageName, true);
                }
                selection.remoteVersion = remoteVersion;
                int localVersion = 0;
                if (selection.localVersion == 0) {
                    if (remoteVersion == 0) {
                        // Neither side has a version, so nothing is selected.
                        selection.selected = 0;
                        return selection;
                    }
                } else {
                    localVersion = selection.localVersion;
                }
                int choice = -1;
                // Remote wins only when strictly higher, so ties keep local. For example, local 5
                // and remote 7 gives 1, 7 and 7 gives -1, and 0 and 3 gives 1.
                if (localVersion < remoteVersion) {
                    choice = 1;
                }
                selection.selected = choice;
                return selection;
            }
        }
    }

    /**
     * Returns true when the process's importance is IMPORTANCE_CACHED or higher, otherwise false.
     */
    @Override
    public Object get() {
        final ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
        boolean shouldKill = false;
        try {
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
        }
        catch (RuntimeException ex) {
            Log.w("PhenotypeProcessReaper", "Failed to retrieve memory state, not killing process.", ex);
            // A failure to read the memory state is logged and answered with false instead of
            // being thrown.
            return new Boolean(shouldKill);
        }
        int importance = runningAppProcessInfo.importance;
        // The builder is presized to the digits of importance plus the 17-character prefix.
        Log.i("PhenotypeProcessReaper", new StringBuilder(String.valueOf(importance).length() + 17).append("Memory state is: ").append(importance).toString());
        if (runningAppProcessInfo.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED) {
            shouldKill = true;
        }
        return new Boolean(shouldKill);
    }

	/**
	 * Each case returns the flag's current value, using the default and number given in the call.
	 * FlagRegistry.flags and the matching provider are evaluated before the flag is read.
	 */
	@Override
	public Object getFlagValue() {
		switch (this.kind) {
			case 0: {
				List registry = FlagRegistry.flags;
				MeasurementFlagsProvider.INSTANCE.get();
				// Count flags are read as long and narrowed to int; a value outside int range
				// wraps under Java's narrowing rules.
				return (int) ((Long) MeasurementFlags.FACTORY.longFlag(1000L, "measurement.upload.max_error_events_per_day", 74).get()).longValue();
			}

			case 1: {
				List registry = FlagRegistry.flags;
				MeasurementFlagsProvider.INSTANCE.get();
				return (String) MeasurementFlags.FACTORY.stringFlag(83, "measurement.upload.url", "https://app-measurement.com/a").get();
			}

			case 2: {
				List registry = FlagRegistry.flags;
				MeasurementFlagsProvider.INSTANCE.get();
				// The default of 86400000 milliseconds is one day.
				return (Long) MeasurementFlags.FACTORY.longFlag(86400000L, "measurement.monitoring.sample_period_millis", 28).get();
			}

			case 4: {
				List registry = FlagRegistry.flags;
				MeasurementFlagsProvider.INSTANCE.get();
				return (Long) MeasurementFlags.FACTORY.longFlag(20000L, "45786130", 43).get();
			}

			case 5: {
				List registry = FlagRegistry.flags;
				MeasurementFlagsProvider.INSTANCE.get();
				return (Long) MeasurementFlags.FACTORY.longFlag(600000L, "measurement.sgtm.upload.min_delay_after_background", 53).get();
			}

			case 6: {
				List registry = FlagRegistry.flags;
				ExperimentFlags holder = (ExperimentFlags) ExperimentFlagsProvider.INSTANCE.supplier.value;
				// Unlike the measurement flags, this boolean comes from the ExperimentFlags
				// registry and defaults to false.
				return (Boolean) ExperimentFlags.registry.booleanFlag(1, "45847121", false).get();
			}

			case 7: {
				List registry = FlagRegistry.flags;
				MeasurementFlagsProvider.INSTANCE.get();
				return (Long) MeasurementFlags.FACTORY.longFlag(43200000L, "measurement.upload.backoff_period", 68).get();
			}

			case 8: {
				List registry = FlagRegistry.flags;
				MeasurementFlagsProvider.INSTANCE.get();
				return (Long) MeasurementFlags.FACTORY.longFlag(1000L, "measurement.upload.debug_upload_interval", 9).get();
			}

			case 10: {
				List registry = FlagRegistry.flags;
				MeasurementFlagsProvider.INSTANCE.get();
				return (Long) MeasurementFlags.FACTORY.longFlag(1800000L, "measurement.upload.retry_time", 82).get();
			}

			case 11: {
				List registry = FlagRegistry.flags;
				MeasurementFlagsProvider.INSTANCE.get();
				return (int) ((Long) MeasurementFlags.FACTORY.longFlag(200L, "measurement.audience.filter_result_max_count", 22).get()).longValue();
			}

			case 12: {
				List registry = FlagRegistry.flags;
				MeasurementFlagsProvider.INSTANCE.get();
				return (int) ((Long) MeasurementFlags.FACTORY.longFlag(100L, "measurement.upload.max_bundles", 72).get()).longValue();
			}

			case 13: {
				List registry = FlagRegistry.flags;
				MeasurementFlagsProvider.INSTANCE.get();
				return (int) ((Long) MeasurementFlags.FACTORY.longFlag(50L, "measurement.experiment.max_ids", 21).get()).longValue();
			}

			case 14: {
				List registry = FlagRegistry.flags;
				MeasurementFlagsProvider.INSTANCE.get();
				return (Long) MeasurementFlags.FACTORY.longFlag(7200000L, "measurement.redaction.app_instance_id.ttl", 67).get();
			}

			case 16: {
				List registry = FlagRegistry.flags;
				MeasurementFlagsProvider.INSTANCE.get();
				return (Long) MeasurementFlags.FACTORY.longFlag(3600000L, "measurement.session.engagement_interval", 13).get();
			}

			case 17: {
				List registry = FlagRegistry.flags;
				MeasurementFlagsProvider.INSTANCE.get();
				return (int) ((Long) MeasurementFlags.FACTORY.longFlag(65536L, "measurement.upload.max_bundle_size", 71).get()).longValue();
			}

			case 18: {
				List registry = FlagRegistry.flags;
				MeasurementFlagsProvider.INSTANCE.get();
				return (Boolean) MeasurementFlags.FACTORY.booleanFlag(2, "measurement.config.bundle_for_all_apps_on_backgrounded", true).get();
			}

			case 19: {
				List registry = FlagRegistry.flags;
				ConfigFlags holder = (ConfigFlags) ConfigFlagsProvider.INSTANCE.supplier.value;
				return (Boolean) ConfigFlags.FLAG.get();
			}

			case 20: {
				List registry = FlagRegistry.flags;
				CollectionFlags holder = (CollectionFlags) CollectionFlagsProvider.INSTANCE.supplier.value;
				return (Boolean) CollectionFlags.FLAG.get();
			}

			case 21: {
				List registry = FlagRegistry.flags;
				ServiceFlags holder = (ServiceFlags) ServiceFlagsProvider.INSTANCE.supplier.value;
				return (Boolean) ServiceFlags.FLAG.get();
			}

			case 22: {
				List registry = FlagRegistry.flags;
				SessionFlags holder = (SessionFlags) SessionFlagsProvider.INSTANCE.supplier.value;
				return (Boolean) SessionFlags.FLAG.get();
			}

			// Any kind without its own case reads the upload flag, boxed into a new Boolean.
			default: {
				UploadFlags holder = (UploadFlags) UploadFlagsProvider.INSTANCE.supplier.value;
				boolean booleanValue = (Boolean) UploadFlags.FLAG.get();
				return new Boolean(booleanValue);
			}
		}
	}
	
	@Override
	public Object createComponent(ProductSyncer container) {
		switch (this.kind) {
			case 3:
				return new EventTransportHolder(container.getProvider(EventTransportFactory.class));
			default:
				return new SessionComponent(
					container.getProvider(SessionDataSource.class),
					(AppInfo) container.get(AppInfo.class),
					(BackgroundScheduler) container.get(BackgroundScheduler.class),
					(InstallationIdSource) container.get(InstallationIdSource.class),
					(EventTransportHolder) container.get(EventTransportHolder.class),
					(SessionSettings) container.get(SessionSettings.class),
					(LifecycleEvents) container.get(LifecycleEvents.class)
				);
		}
	}
    
}
