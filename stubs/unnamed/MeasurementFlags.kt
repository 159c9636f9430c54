// Stand-ins for Google Play services measurement (Firebase Analytics) flags: the flag factory and
// its flags, the flag classes with the holders that supply them, and the flag registry. A flag
// holds its value: a factory's flag starts at its default; a class's single boolean flag holds
// what the host sets (null until then).
package unnamed

import java.util.function.Supplier

class Flag(@JvmField var value: Any?) { fun get() = value }

class FlagFactory {
    /**
     * Name and id are ignored here, so each flag only ever holds the default it was built with (or
     * what the host sets). In Play services measurement, flags are looked up by name and can take
     * a value from server-side configuration in place of their default.
     */
    fun longFlag(default: Long, name: String, id: Int) = Flag(default)
    fun stringFlag(id: Int, name: String, default: String) = Flag(default)
    fun booleanFlag(id: Int, name: String, default: Boolean) = Flag(default)
}

object FlagRegistry { @JvmField val flags = ArrayList<Flag>() }

object MeasurementFlags { @JvmField val FACTORY = FlagFactory() }
object MeasurementFlagsProvider : Supplier<Any> { override fun get() = MeasurementFlags }
object MeasurementConfigFlagsImpl { @JvmField val factory = FlagFactory() }
object MeasurementConfigFlags { @JvmField val supplier = SafeValue(MeasurementConfigFlagsImpl) }
object TestFlagsImpl { @JvmField val factory = FlagFactory() }
object TestFlags { @JvmField val supplier = SafeValue(TestFlagsImpl) }
object ExperimentFlags { @JvmField val registry = FlagFactory() }
object ExperimentFlagsProvider { @JvmField val supplier = SafeValue(ExperimentFlags) }

object ConfigFlags { @JvmField val FLAG = Flag(null) }
object ConfigFlagsProvider { @JvmField val supplier = SafeValue(ConfigFlags) }
object CollectionFlags { @JvmField val FLAG = Flag(null) }
object CollectionFlagsProvider { @JvmField val supplier = SafeValue(CollectionFlags) }
object ServiceFlags { @JvmField val FLAG = Flag(null) }
object ServiceFlagsProvider { @JvmField val supplier = SafeValue(ServiceFlags) }
object SessionFlags { @JvmField val FLAG = Flag(null) }
object SessionFlagsProvider { @JvmField val supplier = SafeValue(SessionFlags) }
object UploadFlags { @JvmField val FLAG = Flag(null) }
object UploadFlagsProvider { @JvmField val supplier = SafeValue(UploadFlags) }

object FirstBooleanFlags { @JvmField val flag = Flag(null) }
object FirstBooleanFlagHolder { @JvmField val instance = this; @JvmField val supplier = SafeValue(FirstBooleanFlags) }
object SecondBooleanFlags { @JvmField val flag = Flag(null) }
object SecondBooleanFlagHolder { @JvmField val instance = this; @JvmField val supplier = SafeValue(SecondBooleanFlags) }
object DefaultBooleanFlags { @JvmField val flag = Flag(null) }
object DefaultBooleanFlagHolder { @JvmField val instance = this; @JvmField val supplier = SafeValue(DefaultBooleanFlags) }

object PrimaryFlagSet { @JvmField val enabledFlag = Flag(null) }
object PrimaryFlagSource { @JvmField val instance = this; @JvmField val supplier = SafeValue(PrimaryFlagSet) }
object SecondaryFlagSet { @JvmField val enabledFlag = Flag(null) }
object SecondaryFlagSource { @JvmField val instance = this; @JvmField val supplier = SafeValue(SecondaryFlagSet) }
object AttributionConfig { @JvmField val defaults = ArrayList<Flag>() }
object AttributionFlags { @JvmField val registry = FlagFactory() }
object AttributionFlagSource { @JvmField val instance = SafeValue(AttributionFlags) }
