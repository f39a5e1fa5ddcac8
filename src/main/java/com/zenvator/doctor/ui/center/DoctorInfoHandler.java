/*
 * Turns the result messages of a request for the doctor's own profile into screen updates on
 * DoctorInfoMyScanActivity. It either fills or clears its text fields, and every message ends by
 * closing the progress dialog.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.OwnInfoBean;

import java.util.Map;

/**
 * 获取并加载当前用户个人简介信息
 * @description 事件处理
 *
 */
@SuppressLint("HandlerLeak")
class DoctorInfoHandler extends Handler {
	final DoctorInfoMyScanActivity activity;

	DoctorInfoHandler(DoctorInfoMyScanActivity doctorInfoMyScanActivity) {
		this.activity = doctorInfoMyScanActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1005: // 请求数据成功
				try {
					@SuppressWarnings("unchecked")
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					// A null or empty map means no profile came back, so the four fields are set
					// to empty text and no earlier values stay on screen.
					if (map == null || map.isEmpty()) {
						String text = activity.context.getResources().getString(R.string.doctor_info_null_toast);
						activity.playShortToast(text);
						activity.setTextOrEmpty("", activity.nameText);
						activity.setTextOrEmpty("", activity.titleText);
						activity.setTextOrEmpty("", activity.hospitalText);
						activity.setTextOrEmpty("", activity.roomText);
					} else {
						// The profile is read from the "doctor" key; a value of another type
						// throws ClassCastException, which the catch below turns into the failure
						// toast.
						activity.doctorInfo = (OwnInfoBean) map.get("doctor");
						activity.bindDoctorInfo();
					}
				} catch (Exception e) {
					activity.playShortToast(R.string.doctor_get_self_message_failure);
				}
				break;
	
			case 1006: // 请求数据失败
				activity.playShortToast(msg.obj.toString());
				break;
	
			default:
				break;
		}
		// Runs for every message, including unknown what codes, so the progress dialog closes
		// whatever the outcome.
		activity.dismissProgressDialog();
	}
}
