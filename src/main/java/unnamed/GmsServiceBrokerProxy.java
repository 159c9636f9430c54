/*
 * Client-side binder proxy for a remote service broker. getService writes the interface token, a
 * callback binder and the request into a parcel, then makes a synchronous transaction and rethrows
 * any exception recorded in the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class GmsServiceBrokerProxy implements IInterface {
	public final IBinder remote;

	public GmsServiceBrokerProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final IBinder asBinder() {
		return this.remote;
	}

	public final void getService(GmsCallback gmsCallback, ServiceRequest serviceRequest) {
		try {
			Parcel parcelObtain = Parcel.obtain();
			Parcel parcelObtain2 = Parcel.obtain();
			try {
				parcelObtain.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
				parcelObtain.writeStrongBinder(gmsCallback);
				// The 1 ahead of the request marks it as present, the usual encoding for a
				// non-null parcelable argument.
				parcelObtain.writeInt(1);
				ParcelWriter.write(serviceRequest, parcelObtain, 0);
				this.remote.transact(46, parcelObtain, parcelObtain2, 0);
				parcelObtain2.readException();
			} finally {
				parcelObtain2.recycle();
				parcelObtain.recycle();
			}
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	// Rethrows checked exceptions such as RemoteException without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
