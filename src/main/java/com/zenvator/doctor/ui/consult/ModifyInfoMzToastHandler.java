/*
 * Shows the error text of a 1006 reply as a toast and dismisses ModifyInfoMzActivity's progress
 * dialog for every message, whatever its code.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

/**
 * 申请单Toast操作回调
 */
class ModifyInfoMzToastHandler extends Handler {

	final ModifyInfoMzActivity activity;

	ModifyInfoMzToastHandler(ModifyInfoMzActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1006:
			activity.playShortToast(msg.obj.toString());
			break;
		}
		activity.dismissProgressDialog();
	}
}
