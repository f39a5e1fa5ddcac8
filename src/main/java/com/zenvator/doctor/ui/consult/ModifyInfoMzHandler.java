/*
 * Handles replies for ModifyInfoMzActivity, closing the progress dialog for each of its four
 * codes: 1005 opens AddMzActivity with the current interviewDetail, 1006 only shows the error, and
 * 1007 and 1008 show the message, update the interview through closeInterview or confirmInterview,
 * then finish the screen.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * ModifyInfoMzActivity通用Handler
 */
class ModifyInfoMzHandler extends Handler {

	final ModifyInfoMzActivity activity;

	ModifyInfoMzHandler(ModifyInfoMzActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1005:
				activity.dismissProgressDialog();
				Intent intent = new Intent(activity.context, AddMzActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", "ModifyInfoMzActivity");
				bundle.putSerializable("model", activity.interviewDetail);
				intent.putExtras(bundle);
				// Started for a result with request code 0, so this activity's onActivityResult
				// receives the outcome.
				activity.startActivityForResult(intent, 0);
				break;
			case 1006:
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
