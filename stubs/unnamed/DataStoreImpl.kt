// Stands in for androidx DataStore's store (its DataStoreImpl): writeData writes new data, with the
// flag that tells whether the cache is updated too; it keeps what was written.
package unnamed

class DataStoreImpl<T> {
    @JvmField val written = ArrayList<T>()

    /**
     * Ignores updateCache and persists nothing, unlike androidx, which writes the data to storage
     * and updates its in-memory cache only when that flag is set.
     */
    fun writeData(newData: T, updateCache: Boolean) {
        written.add(newData)
    }
}
