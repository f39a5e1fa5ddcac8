/*
 * Handler whose switch has only a default branch, so each message gets just the base handling.
 */
package com.altara.phone.ui.messages;

import android.os.Handler;
import android.os.Message;

/**
* @Description: 空handler
 */
final class EmptyHandler extends Handler{
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			default:
				break;
		}
	}

}
