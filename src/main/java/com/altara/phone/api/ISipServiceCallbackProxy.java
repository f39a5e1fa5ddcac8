package com.altara.phone.api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ISipServiceCallback for a binder of another process.
 */
class ISipServiceCallbackProxy implements ISipServiceCallback {
	private static final String DESCRIPTOR = "com.altara.phone.api.ISipServiceCallback";
	private final IBinder remote;

	ISipServiceCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void OnEvent(int event) {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(event);
			remote.transact(ISipServiceCallback.Stub.TRANSACTION_OnEvent, data, reply, 0);
			reply.readException();
		} catch (RemoteException e) {
			// The other side is gone; the event is dropped.
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
