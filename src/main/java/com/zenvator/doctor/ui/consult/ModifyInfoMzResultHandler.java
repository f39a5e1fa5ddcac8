/*
 * Handles the refusal request's reply for ModifyInfoMzActivity: on 1005 it confirms with a toast,
 * records the rejection with the reason still in reasonInput and closes the screen; 1006 shows the
 * error; 1007 and 1008 behave as in ModifyInfoMzHandler.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

/**
 * 拒绝申请回调Handler
 */
class ModifyInfoMzResultHandler extends Handler {

	final ModifyInfoMzActivity activity;

	ModifyInfoMzResultHandler(ModifyInfoMzActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1005:// 拒绝请求成功
			activity.dismissProgressDialog();
			activity.playShortToast(R.string.applysheet_send_success_toast);
			// The reason is reread from the input when the reply arrives, so the input must keep
			// its text between sending and this reply.
			activity.rejectInterview(activity.reasonInput.getText().toString());
			activity.finish();
			break;
		case 1006:// 拒绝请求失败
			activity.dismissProgressDialog();
			activity.playShortToast(msg.obj.toString());
			break;
		case 1007:
			activity.dismissProgressDialog();
			activity.playShortToast(msg.obj.toString());
			activity.closeInterview();
			activity.finish();
			break;
		case 1008:
			activity.dismissProgressDialog();
			activity.playShortToast(msg.obj.toString());
			activity.confirmInterview();
			activity.finish();
			break;
		}
	}
}
