/*
 * Handles the patient-info request for LeaveMessageReply1Activity. Success passes the loaded
 * object to onPatientLoaded. Failure falls back to the name and avatar that the activity already
 * holds.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvator.doctor.MobileMedicalApplication;

/**
 * 方法回调方法处理.
 */
class LeaveMessageReply1Handler extends Handler {
	final LeaveMessageReply1Activity activity;

	LeaveMessageReply1Handler(LeaveMessageReply1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1005:
			// 取消进度.
			activity.dismissProgressDialog();
			// A null payload on success leaves the views unchanged, although the progress dialog
			// has already been dismissed.
			if (msg.obj != null) {
				activity.onPatientLoaded(msg.obj);
			}
			break;
		case 1006:
			// 取消进度.
			activity.dismissProgressDialog();
			activity.playShortToast(msg.obj.toString());
			activity.patientNameView.setText(activity.patientName);
			// The avatar is only loaded when a non-empty id is present; otherwise the header keeps
			// whatever image it already had.
			if (activity.patientAvatar != null && !activity.patientAvatar.equals("")) {
				String patientAvatarUrl = MobileMedicalApplication.getInstance().getAvatarUrl(activity.patientAvatar, "", 0);
				ImageLoader.getInstance().displayImage(patientAvatarUrl, activity.patientHead, activity.avatarOptions);
			}
		default:
			break;
		}
	}
	

}
