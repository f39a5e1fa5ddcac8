/*
 * Content observer that logs each change it is told about and calls the fragment's
 * updateRegistration; when a handler is given, the callback runs on that handler's thread.
 */
package com.altara.phone.ui.messages;

import android.database.ContentObserver;
import android.os.Handler;

import com.zenvator.doctor.utils.Logger;

class MessageNewAccountObserver extends ContentObserver {
	final MessageNewFragment fragment;

	public MessageNewAccountObserver(MessageNewFragment fragment, Handler handler) {
		super(handler);
		this.fragment = fragment;
	}

	@Override
	public void onChange(boolean selfChange) {
		Logger.logInfo("MessageNewFragment", "zw Accounts status.onChange( "
				+ selfChange + ")");
		fragment.updateRegistration();
	}

}
