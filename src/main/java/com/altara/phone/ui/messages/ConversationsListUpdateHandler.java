/*
 * Handler that refreshes the fragment's list on EVENT_CONTACT_CHANGE, the code
 * ConversationsListContentObserver posts; any other code is only passed to the base handler.
 */
package com.altara.phone.ui.messages;

import android.os.Handler;
import android.os.Message;

class ConversationsListUpdateHandler extends Handler {
	final ConversationsListFragment fragment;

	ConversationsListUpdateHandler(ConversationsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ConversationsListFragment.EVENT_CONTACT_CHANGE: {
			// Skipped while mAdapter is still null.
			if (fragment.mAdapter != null)
				fragment.mAdapter.notifyDataSetChanged();
		}
			break;
		}
		super.handleMessage(msg);
	}
}
