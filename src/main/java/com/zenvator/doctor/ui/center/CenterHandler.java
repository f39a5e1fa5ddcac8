/*
 * Handler built by CenterFragment and handed to the logout request. For message 1005 it shows
 * msg.obj's text as a toast. Then, whatever the message, it clears the stored session through
 * accountManager.clearSession(true).
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

class CenterHandler extends Handler {

	final CenterFragment fragment;

	CenterHandler(CenterFragment centerFragment) {
		fragment = centerFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1005) {
			fragment.playShortToast(msg.obj.toString());
		}
		// 清除session
		fragment.accountManager.clearSession(true);
	}
}
