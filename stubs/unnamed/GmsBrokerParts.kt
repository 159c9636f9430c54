// Stand-ins for the Google Play services parts that GmsServiceBrokerProxy sends: the callback
// binder, the service request and the writer that parcels the request.
package unnamed

import android.os.Binder
import android.os.Parcel

open class GmsCallback : Binder()

class ServiceRequest(@JvmField val callingPackage: String?)

object ParcelWriter {
    /**
     * Writes only the calling package; the Play services request writer also parcels the request's
     * other fields.
     */
    @JvmStatic fun write(request: ServiceRequest, parcel: Parcel, flags: Int) = parcel.writeString(request.callingPackage)
}
