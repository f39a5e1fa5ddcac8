/*
 * Listens for broadcasts on behalf of InterviewPeopleCountActivity. It compares each action with
 * the push-message refresh action that ShowSheetSzActivity sends after it changes a push message's
 * state.
 */
package com.zenvator.doctor.ui.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播刷新
 */
class InterviewPeopleCountReceiver extends BroadcastReceiver {
	final InterviewPeopleCountActivity activity;

	InterviewPeopleCountReceiver(InterviewPeopleCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String actionString = intent.getAction();
		if ("zenvator_BroadcastReceiver_newpushmessagerefresh_doctor".equals(actionString)) {
		}
	}
}
