/*
 * Receives the image list for MedicalDetailActivity and binds it to the image grid through a new
 * MedicalDetailAdapter built for the patient; what 1006 shows the error text as a toast.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.adapter.MedicalDetailAdapter;

import java.util.List;

/**
 * MedicalDetailActivity图片请求Handler
 */
class MedicalDetailPictureHandler extends Handler {

	final MedicalDetailActivity activity;

	MedicalDetailPictureHandler(MedicalDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1005:// 电子病历图片处理
				// A fresh adapter is built for each result rather than updating the old one; a
				// failed cast or any exception while binding ends in the picture-failure toast.
				try {
					activity.imageList = (List) msg.obj;
					activity.imageAdapter = new MedicalDetailAdapter(activity.context, activity.patientId);
					activity.imageAdapter.setItems(activity.imageList);
					activity.imageGrid.setAdapter(activity.imageAdapter);
				} catch (Exception e) {
					activity.playShortToast(R.string.get_picture_fail_toast);
				}
				break;
			case 1006:
				activity.playShortToast(msg.obj.toString());
				break;
		}
	}
}
