// Stand-ins for the Firebase and Google Play services parts around FlagProvider, FlagValue and
// TransportProvider: their interfaces, the module loader (holds the versions the host sets, 0 for
// none), the version selection, the session component and its inputs, and the transport source
// with its payload encoding and proto mapper.
package unnamed

import android.content.Context
import java.util.function.Supplier

interface FlagSupplier { fun getFlagValue(): Any? }
interface ValueSupplier
interface StringPairListener { fun onMessage(s: String, s1: String) }

interface ModuleVersions {
    fun resolveIntWithFallback(context: Context, packageName: String, isFile: Boolean): Int
    fun resolveVersion(context: Context, id: String): Int
}

interface VersionPolicy { fun resolveWithComparison(context: Context, packageName: String, resolver: ModuleVersions): VersionSelection }

class VersionSelection {
    @JvmField var localVersion = 0
    @JvmField var remoteVersion = 0
    @JvmField var selected = 0
}

object ModuleLoader {
    @JvmField val localVersions = HashMap<String, Int>()
    @JvmField val remoteVersions = HashMap<String, Int>()
    @JvmStatic fun queryRemoteVersion(context: Context, id: String, isFile: Boolean) = remoteVersions[id] ?: 0
    @JvmStatic fun queryLocalVersion(context: Context, id: String) = localVersions[id] ?: 0
}

interface ComponentFactory { fun createComponent(container: ProductSyncer): Any }

class EventTransportFactory
class EventTransportHolder(@JvmField val provider: Supplier<*>)
class SessionDataSource
class BackgroundScheduler
class InstallationIdSource
class SessionSettings
class LifecycleEvents

class SessionComponent(
    dataSource: Supplier<*>, @JvmField val app: AppInfo?, scheduler: BackgroundScheduler?,
    installationIds: InstallationIdSource?, transport: EventTransportHolder?,
    settings: SessionSettings?, lifecycle: LifecycleEvents?,
)

fun interface TransportSource { fun createTransport(name: String, encoding: PayloadEncoding, transformer: Any): Any }
class PayloadEncoding(@JvmField val name: String)
class ProtoEventMapper(@JvmField val kind: Int)
