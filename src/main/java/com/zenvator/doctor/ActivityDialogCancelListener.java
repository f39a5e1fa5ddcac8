package com.zenvator.doctor;

import android.view.View;

/**
 * Default cancel button of MobileMedicalActivity.setDialogStyle: closes the dialog.
 */
class ActivityDialogCancelListener implements View.OnClickListener {
	final MobileMedicalActivity activity;

	ActivityDialogCancelListener(MobileMedicalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissDialog();
	}
}
