/*
 * On each Timer tick, decrements the fragment's remaining record time and posts the new value in
 * arg1 to mRecordHandler, so the update leaves the timer thread. For example, a limit of 60 posts
 * 59 on the first tick.
 */
package com.altara.phone.ui.messages;

import android.os.Message;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask{

	final MessageNewFragment fragment;

	RecordTimerTask(MessageNewFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void run() {
		fragment.mRecordTimeLimit--;
		Message msg = fragment.mRecordHandler.obtainMessage(MessageNewFragment.MSG_RECORD_TIMER_EVENT);
		msg.arg1 = fragment.mRecordTimeLimit;
		fragment.mRecordHandler.sendMessage(msg);
	}

}
