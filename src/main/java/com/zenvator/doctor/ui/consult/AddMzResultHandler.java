/*
 * Routes the result of the send request made from AddMzActivity by its message code. Success hands
 * the appointment details back to the caller and closes the screen, and the failure codes show the
 * server's text. The progress dialog is dismissed after every message, including unknown codes.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

/**
 * 请求回调 
 */
class AddMzResultHandler extends Handler {
	final AddMzActivity activity;

	AddMzResultHandler(AddMzActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// On success the result intent carries the time, address, remark and isHour values with
		// code 200. msg.obj must be non-null because its text is passed on to loadFaceDiagnose.
		case 1005:
			Intent intent = new Intent();
			intent.putExtra("faceTime", activity.orderTime);
			intent.putExtra("address", activity.address);
			intent.putExtra("remark", activity.remark);
			intent.putExtra("isHour", activity.isHour);
			// setResult has to come before finish so that the caller receives the intent when this
			// activity closes.
			activity.setResult(200, intent);
			
			activity.loadFaceDiagnose(msg.obj.toString(), activity.orderTime, activity.address, activity.remark, activity.isHour);
			activity.playShortToast(R.string.sheet_mz_send_success_toast);
			activity.finish();
			break;
		// 1006 only shows the message and leaves the screen open. 1007 and 1008 close it with
		// codes 201 and 202, so the caller can tell the two outcomes apart.
		case 1006:
			activity.playShortToast(msg.obj.toString());
			break;
		case 1007:
			activity.playShortToast(msg.obj.toString());
			activity.setResult(201);
			activity.finish();
			break;
		case 1008:
			activity.playShortToast(msg.obj.toString());
			activity.setResult(202);
			activity.finish();
			break;
		// 1123 closes the screen without setting a result code.
		case 1123:
			activity.playShortToast(msg.obj.toString());
			activity.finish();
			break;
		default:
			break;
		}
		// 取消进度.
		activity.dismissProgressDialog();
	}

}
