// Stand-ins for androidx.work's DAO implementations that DaoFactory builds, each on the shared
// database.
package unnamed

import androidx.work.impl.WorkDatabase_Impl

class PreferenceStore(database: WorkDatabase_Impl)
class RawWorkInfoStore(database: WorkDatabase_Impl)
class DependencyStore(database: WorkDatabase_Impl)
/**
 * Unlike androidx.work's DAO implementations, these run no queries.
 */
class WorkSpecStore(@JvmField val database: WorkDatabase_Impl)
class WorkProgressStore(database: WorkDatabase_Impl)
class SystemIdInfoStore(database: WorkDatabase_Impl)
class SubscriptionStore(database: WorkDatabase_Impl)
