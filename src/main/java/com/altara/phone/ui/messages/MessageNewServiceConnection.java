/*
 * On connecting, stores the SIP service proxy in the fragment and registers imid as the number
 * being viewed. It then clears that number's message and missed-call notifications, and after that
 * all notifications. On disconnecting it sets the field to null.
 */
package com.altara.phone.ui.messages;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.altara.phone.api.ISipService;

class MessageNewServiceConnection implements ServiceConnection {
	final MessageNewFragment fragment;

	MessageNewServiceConnection(MessageNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		fragment.service = ISipService.Stub.asInterface(service);
		if (fragment.service != null) {
			try {
				// Without an imid, only clearAllNotification is called.
				if (fragment.imid != null) {
					fragment.service.setViewingMessageFrom(fragment.imid);
					fragment.service.setViewingMessageImid(fragment.imid);
					fragment.service
							.clearMessagesByNumNotification(fragment.imid);
					fragment.service
							.clearMissCallByNumNotification(fragment.imid);
				}
				fragment.service.clearAllNotification();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		fragment.service = null;

	}

}
