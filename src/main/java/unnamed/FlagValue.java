/*
 * Typed handles onto configuration flags: each constant carries a selector, and getFlagValue
 * switches on it to obtain the matching flag from a factory by name and default, then reads its
 * current value. Long-backed flags come back either as Long or narrowed to Integer, string flags
 * as String, and the boolean flags are read through holder classes. The other interfaces are met
 * minimally: onMessage ignores its input and apply only casts to byte[].
 */
package unnamed;

import java.util.List;

public final class FlagValue implements StringPairListener, java.util.function.Function, FlagSupplier, ValueSupplier {
    public static final FlagValue MAX_CONVERSIONS_PER_DAY =
            new FlagValue(0);

    public static final FlagValue SGTM_SERVICE_UPLOAD_APPS =
            new FlagValue(1);

    public static final FlagValue SGTM_UPLOAD_RETRY_MAX_WAIT =
            new FlagValue(2);

    public static final FlagValue SGTM_BATCH_RETRY_MAX_COUNT =
            new FlagValue(3);

    public static final FlagValue SGTM_UPLOAD_MIN_DELAY =
            new FlagValue(4);

    public static final FlagValue SGTM_APPS_LIST_OVERRIDE =
            new FlagValue(5);

    public static final FlagValue UPLOAD_SCHEDULE_INTERVAL =
            new FlagValue(6);

    public static final FlagValue UPLOAD_WINDOW_INTERVAL =
            new FlagValue(7);

    public static final FlagValue ALARM_MANAGER_MIN_INTERVAL =
            new FlagValue(8);

    public static final FlagValue INITIAL_UPLOAD_DELAY_TIME =
            new FlagValue(9);

    public static final FlagValue MAX_QUEUE_TIME =
            new FlagValue(10);

    public static final FlagValue SERVICE_CLIENT_RECONNECT_MILLIS =
            new FlagValue(11);

    public static final FlagValue TEST_CACHED_LONG_FLAG =
            new FlagValue(12);

    public static final FlagValue MAX_EVENT_PARAMETER_VALUE_LENGTH =
            new FlagValue(13);

    public static final FlagValue RB_ATTRIBUTION_MIN_AD_SERVICES_VERSION =
            new FlagValue(14);

    public static final FlagValue RB_ATTRIBUTION_URI_SCHEME =
            new FlagValue(15);

    public static final FlagValue RB_ATTRIBUTION_USER_PROPERTIES =
            new FlagValue(16);

    public static final FlagValue RB_ATTRIBUTION_MAX_RETRY_DELAY_SECONDS =
            new FlagValue(17);

    public static final FlagValue RB_ATTRIBUTION_NOTIFY_APP_DELAY_MILLIS =
            new FlagValue(18);

    public static final FlagValue BOOLEAN_FLAG_ONE =
            new FlagValue(19);

    /**
     * Selector 20 is skipped; no constant uses it, and getFlagValue would send it to the default
     * branch.
     */
    public static final FlagValue BOOLEAN_FLAG_TWO =
            new FlagValue(21);

    public static final FlagValue AD_ID_CACHE_TIME =
            new FlagValue(22);

    /**
     * Selector 23 has no case of its own and is served by the default branch.
     */
    public static final FlagValue DEFAULT_BOOLEAN_FLAG =
            new FlagValue(23);

    /**
     * Fixed at construction and used only by the switches below.
     */
    public final int selector;

    public FlagValue(int selector) {
        this.selector = selector;
    }

    /**
     * Messages are accepted and discarded; no flag state changes.
     */
    @Override
    public final void onMessage(String s, String s1) {
    }

    /**
     * Both branches cast the argument to byte[] and return it as is, so selector makes no
     * difference here; null passes through and any other type throws ClassCastException.
     */
    @Override
    public final Object apply(Object paramObject) {
        switch (selector) {
            case 27:
                return (byte[]) paramObject;
            default:
                return (byte[]) paramObject;
        }
    }

    /**
     * Every call asks the factory for the flag again and reads it. The result type depends on the
     * selector, so callers must cast to the Integer, Long, String or Boolean that matches the
     * constant they used.
     */
    @Override
    public final Object getFlagValue() {
        // Most lookups first load the flag registry and the config supplier.
        switch (selector) {
            // The flag is held as a long but returned as an Integer by a plain (int) cast: the
            // default 10000 comes back as 10000, while a configured 2147483648 would wrap to
            // -2147483648.
            case 0: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                return (int) ((Long) MeasurementConfigFlagsImpl.factory.longFlag(10000L, "measurement.upload.max_conversions_per_day", 73).get()).longValue();
            }
            case 1: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                return (String) MeasurementConfigFlagsImpl.factory.stringFlag(48, "measurement.sgtm.service_upload_apps_list", "com.example.shopping").get();
            }
            case 2: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                return (Long) MeasurementConfigFlagsImpl.factory.longFlag(7200000L, "measurement.sgtm.upload.retry_max_wait", 57).get();
            }
            case 3: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                // The default of -1 narrows to -1, so callers see a negative count unless another
                // value is configured.
                return (int) ((Long) MeasurementConfigFlagsImpl.factory.longFlag(-1L, "measurement.sgtm.batch.retry_max_count", 41).get()).longValue();
            }
            case 4: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                return (Long) MeasurementConfigFlagsImpl.factory.longFlag(5000L, "measurement.sgtm.upload.min_delay_after_startup", 55).get();
            }
            case 5: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                // Looked up under a numeric key rather than a dotted name; the default package
                // list is returned as one comma-separated String for the caller to split.
                return (String) MeasurementConfigFlagsImpl.factory.stringFlag(44, "45811201",
                        "com.example.shopping,com.example.fashion,com.example.banking,com.measurement.testapp,com.example.furniture,com.example.flights,com.example.pharmacy")
                        .get();
            }
            case 6: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                return (Long) MeasurementConfigFlagsImpl.factory.longFlag(300000L, "45782767", 46).get();
            }
            case 7: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                return (Long) MeasurementConfigFlagsImpl.factory.longFlag(3600000L, "measurement.upload.window_interval", 84).get();
            }
            case 8: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                return (Long) MeasurementConfigFlagsImpl.factory.longFlag(60000L, "measurement.alarm_manager.minimum_interval", 26).get();
            }
            case 9: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                return (Long) MeasurementConfigFlagsImpl.factory.longFlag(15000L, "measurement.upload.initial_upload_delay_time", 69).get();
            }
            case 10: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                return (Long) MeasurementConfigFlagsImpl.factory.longFlag(518400000L, "measurement.upload.max_queue_time", 78).get();
            }
            case 11: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                // Per the flag name, the default is 1000 milliseconds, one second.
                return (Long) MeasurementConfigFlagsImpl.factory.longFlag(1000L, "measurement.service_client.reconnect_millis", 37).get();
            }
            case 12: {
                List registry = FlagRegistry.flags;
                // Read through the test flag supplier and factory rather than the measurement
                // ones.
                TestFlags.supplier.get();
                return (Long) TestFlagsImpl.factory.longFlag(-1L, "measurement.test.cached_long_flag", 1).get();
            }
            case 13: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                return (int) ((Long) MeasurementConfigFlagsImpl.factory.longFlag(500L, "measurement.upload.max_event_parameter_value_length", 19).get()).longValue();
            }
            case 14: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                return (int) ((Long) MeasurementConfigFlagsImpl.factory.longFlag(7L, "measurement.rb.attribution.client.min_ad_services_version", 25).get()).longValue();
            }
            case 15: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                return (String) MeasurementConfigFlagsImpl.factory.stringFlag(65, "measurement.rb.attribution.uri_scheme", "https").get();
            }
            case 16: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                // Returned unparsed; any splitting on '|' and ',' is left to the caller.
                return (String) MeasurementConfigFlagsImpl.factory.stringFlag(85, "measurement.rb.attribution.user_properties", "_npa,npa|_fot,fot").get();
            }
            case 17: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                return (int) ((Long) MeasurementConfigFlagsImpl.factory.longFlag(16L, "measurement.rb.attribution.max_retry_delay_seconds", 59).get()).longValue();
            }
            case 18: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                return (int) ((Long) MeasurementConfigFlagsImpl.factory.longFlag(3000L, "measurement.rb.attribution.notify_app_delay_millis", 29).get()).longValue();
            }
            case 19: {
                List registry = FlagRegistry.flags;
                // The holder's supplier value is read and cast, which throws if it holds another
                // type; the flag itself is then read through the static field.
                FirstBooleanFlags flags = (FirstBooleanFlags) FirstBooleanFlagHolder.instance.supplier.value;
                return (Boolean) FirstBooleanFlags.flag.get();
            }
            case 21: {
                List registry = FlagRegistry.flags;
                SecondBooleanFlags flags = (SecondBooleanFlags) SecondBooleanFlagHolder.instance.supplier.value;
                return (Boolean) SecondBooleanFlags.flag.get();
            }
            case 22: {
                List registry = FlagRegistry.flags;
                MeasurementConfigFlags.supplier.get();
                // Same 10000 default as the conversions cap, but returned as a Long without
                // narrowing.
                return (Long) MeasurementConfigFlagsImpl.factory.longFlag(10000L, "measurement.ad_id_cache_time", 0).get();
            }
            default: {
                // Unlike the other branches this skips the registry read, and it returns a newly
                // boxed Boolean rather than a shared instance.
                DefaultBooleanFlags flags = (DefaultBooleanFlags) DefaultBooleanFlagHolder.instance.supplier.value;
                boolean booleanValue = (Boolean) DefaultBooleanFlags.flag.get();
                return new Boolean(booleanValue);
            }
        }
    }
}
