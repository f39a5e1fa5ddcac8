/*
 * Keeps the fragment's service field in step with the binding. It holds the SIP service proxy
 * while connected and null after a disconnect, so code using fragment.service has to check it for
 * null.
 */
package com.altara.phone.ui.messages;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.altara.phone.api.ISipService;

class ConversationsListServiceConnection implements ServiceConnection {
	final ConversationsListFragment fragment;

	ConversationsListServiceConnection(ConversationsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		fragment.service = ISipService.Stub.asInterface(service);

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		fragment.service = null;
	}

}
