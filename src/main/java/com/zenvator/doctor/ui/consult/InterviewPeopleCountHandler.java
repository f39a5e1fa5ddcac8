/*
 * Applies the result of the people-count request to InterviewPeopleCountActivity: the records are
 * parsed on success and the server text is shown on failure. The progress dialog and the list's
 * refresh state are cleared for every message.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class InterviewPeopleCountHandler extends Handler {
	final InterviewPeopleCountActivity activity;

	InterviewPeopleCountHandler(InterviewPeopleCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1005:
			// 解析返回值
			activity.parseRecords(msg.obj.toString());
			break;
		case 1006:
			activity.playShortToast(msg.obj.toString());
			break;
		default:
			break;
		}
		// Both calls run after the switch, so a failed request or an unknown code still stops the
		// spinner and the pull-to-refresh.
		activity.dismissProgressDialog();
		// 更新listView
		activity.listView.finishRefreshNow();
	}
}
