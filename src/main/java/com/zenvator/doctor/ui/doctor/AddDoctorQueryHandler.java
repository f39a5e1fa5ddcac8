/*
 * Passes the result of a room query to AddDoctorActivity. Code 1005 hands the response text to
 * showRooms, and 1006 shows it as a toast. Both close the progress dialog first.
 */
package com.zenvator.doctor.ui.doctor;

import android.os.Handler;
import android.os.Message;

class AddDoctorQueryHandler extends Handler {

	final AddDoctorActivity activity;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
			// 查询成功
		case 1005:
			activity.dismissProgressDialog();
			activity.showRooms(msg.obj.toString());
			break;
			// 网络或服务错误
		case 1006:
			activity.dismissProgressDialog();
			activity.playShortToast(msg.obj.toString());
			break;
		}
	}

	AddDoctorQueryHandler(AddDoctorActivity addDoctorActivity) {
		super();
		this.activity = addDoctorActivity;
	}
}
