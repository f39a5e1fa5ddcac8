/*
 * Takes the countdown ticks posted by RecordTimerTask and passes each one to the fragment's
 * updateRecordTime; other message codes are ignored.
 */
package com.altara.phone.ui.messages;

import android.os.Handler;
import android.os.Message;

class RecordTimeHandler extends Handler{
	final MessageNewFragment fragment;

	RecordTimeHandler(MessageNewFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MessageNewFragment.MSG_RECORD_TIMER_EVENT:				
			fragment.updateRecordTime(msg);
			break;
		}
	}

}
