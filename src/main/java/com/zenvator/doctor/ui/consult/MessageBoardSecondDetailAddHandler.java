/*
 * Handles a request reply for MessageBoardSecondDetailActivity: on 1005 it opens AddMzActivity
 * with the activity's extras plus a source tag and patient id, on 1006 it shows the error text;
 * the progress dialog is dismissed either way.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 新增面诊Handler
 */
class MessageBoardSecondDetailAddHandler extends Handler {

	final MessageBoardSecondDetailActivity activity;

	MessageBoardSecondDetailAddHandler(MessageBoardSecondDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1005:
			Intent intent = new Intent(activity.context,
					AddMzActivity.class);
			// The activity's own extras bundle is changed in place, so these keys stay in it after
			// the new screen starts.
			activity.extras.putString("from", "MessageBoardSecondDetailActivity");
			activity.extras.putSerializable("patientId", activity.patientId);
			intent.putExtras(activity.extras);
			activity.context.startActivity(intent);
			break;
		case 1006:
			activity.playShortToast(msg.obj.toString());
			break;
		}
		activity.dismissProgressDialog();
	}
}
