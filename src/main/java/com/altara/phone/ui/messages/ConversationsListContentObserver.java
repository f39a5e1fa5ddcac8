/*
 * Content observer that turns each change notification into an EVENT_CONTACT_CHANGE message on the
 * fragment's mHandler, so the list refresh happens on that handler's thread rather than inside
 * this callback.
 */
package com.altara.phone.ui.messages;

import android.database.ContentObserver;
import android.os.Handler;

class ConversationsListContentObserver extends ContentObserver {
	final ConversationsListFragment fragment;

	ConversationsListContentObserver(ConversationsListFragment fragment,
			Handler handler) {
		super(handler);
		this.fragment = fragment;
	}

	@Override
	public void onChange(boolean selfChange) {
		fragment.mHandler.obtainMessage(ConversationsListFragment.EVENT_CONTACT_CHANGE).sendToTarget();
		super.onChange(selfChange);
	}
}
