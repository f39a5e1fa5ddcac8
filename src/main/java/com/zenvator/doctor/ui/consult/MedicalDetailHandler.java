/*
 * Dispatches request results to MedicalDetailActivity: 1005 delivers notes text, 1006 an error
 * toast, 1112 a report object to show and save under fileId, and 1113 a message after which the
 * screen closes with result code 200.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ElectronicMedicalReportBean;

/**
 * MedicalDetailActivity通用Handler
 */
class MedicalDetailHandler extends Handler {

	final MedicalDetailActivity activity;

	MedicalDetailHandler(MedicalDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1005:
				activity.onNotesLoaded(msg.obj.toString());
				break;
			case 1006:
				activity.playShortToast(msg.obj.toString());
				break;
			case 1112:
				// If the payload is not an ElectronicMedicalReportBean, or showing or saving
				// throws, the generic data-failure toast is shown instead.
				try {
					ElectronicMedicalReportBean report = (ElectronicMedicalReportBean) msg.obj;
					activity.showReport(report);
					activity.saveNote(activity.fileId);
				} catch (Exception e) {
					activity.playShortToast(R.string.get_data_fail_toast);
				}
				break;
			case 1113:
				activity.playLongToast(msg.obj.toString());
				// Result code 200 is set before finish so the starting activity receives it.
				activity.setResult(200);
				activity.finish();
				break;
		}
		activity.dismissProgressDialog();
	}
}
