package com.altara.phone.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Declare following interfaces for callback to invoke.
public interface ISipServiceCallback extends IInterface {
	/**
	 * Called across Binder with one int event code as its only argument.
	 */
	public void OnEvent(int event);

	public static abstract class Stub extends Binder implements
			ISipServiceCallback {
		// Define a util interface for Binder to identify.
		private static final String DESCRIPTOR = "com.altara.phone.api.ISipServiceCallback";
		// Define interface method transaction id TRANSACTION_xxx
		static final int TRANSACTION_OnEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);

		/** Construct the stub and attaches it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.altara.phone.api.ISipServiceCallback
		 * interface, generating a proxy if needed.
		 */
		public static com.altara.phone.api.ISipServiceCallback asInterface(
				IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A caller in the same process gets this stub itself, so calls skip parceling; otherwise a
			// proxy wraps the remote binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ISipServiceCallback))) {
				return (ISipServiceCallback) iin;
			}
			return new ISipServiceCallbackProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_OnEvent: {
				// Rejects a parcel not written with this descriptor, before any argument is read.
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.OnEvent(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
