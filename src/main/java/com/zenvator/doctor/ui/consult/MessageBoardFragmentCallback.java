/*
 * Handles the leave-message list reply for MessageBoardFragment: on 1005 or 1006 it dismisses the
 * progress dialog, and for any message it reloads the list from the local database.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler.Callback;
import android.os.Message;

/**
 * MessageBoardFragment通用Handler
 */
class MessageBoardFragmentCallback implements Callback {

	final MessageBoardFragment fragment;

	MessageBoardFragmentCallback(MessageBoardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1005:
				fragment.dismissProgressDialog();
				break;
			case 1006:
				// 请求失败，加载本地数据库
				fragment.dismissProgressDialog();
				break;
		}
		fragment.refreshList();
		// Returning false lets the Handler's own handleMessage run too.
		return false;
	}
}
