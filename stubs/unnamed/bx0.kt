// Stands in for androidx DataStore's store (its DataStoreImpl): j writes new data, with the flag
// that tells whether the cache is updated too; it keeps what was written.
package unnamed

class bx0<T> {
    @JvmField val written = ArrayList<T>()

    fun j(newData: T, updateCache: Boolean) {
        written.add(newData)
    }
}
