// Stand-ins for androidx.work's DAO implementations that DaoFactory builds, each on the shared
// database.
package unnamed

import androidx.work.impl.WorkDatabase_Impl

class PreferenceStore(@JvmField val database: WorkDatabase_Impl)
class RawWorkInfoStore(@JvmField val database: WorkDatabase_Impl)
class DependencyStore(@JvmField val database: WorkDatabase_Impl)
class WorkSpecStore(@JvmField val database: WorkDatabase_Impl)
class WorkProgressStore(@JvmField val database: WorkDatabase_Impl)
class SystemIdInfoStore(@JvmField val database: WorkDatabase_Impl)
class SubscriptionStore(@JvmField val database: WorkDatabase_Impl)
