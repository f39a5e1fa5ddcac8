/*
 * Declares a binder interface that reads and writes typed preferences by key. Stub attaches itself
 * under its descriptor. asInterface returns the local object registered for that descriptor and
 * otherwise returns null, so only callers in the same process get an instance.
 */
package com.altara.phone.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Read and write access to the phone settings through the service.
 */
public interface ISipConfiguration extends IInterface {
	boolean getPreferenceBoolean(String key) throws RemoteException;

	float getPreferenceFloat(String key) throws RemoteException;

	String getPreferenceString(String key) throws RemoteException;

	void setPreferenceBoolean(String key, boolean value) throws RemoteException;

	void setPreferenceFloat(String key, float value) throws RemoteException;

	void setPreferenceString(String key, String value) throws RemoteException;

	abstract class Stub extends Binder implements ISipConfiguration {
		/**
		 * This descriptor ties attachInterface and queryLocalInterface together. If the two
		 * strings differ, asInterface returns null.
		 */
		private static final String DESCRIPTOR = "com.altara.phone.api.ISipConfiguration";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ISipConfiguration asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return (iin instanceof ISipConfiguration) ? (ISipConfiguration) iin : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
