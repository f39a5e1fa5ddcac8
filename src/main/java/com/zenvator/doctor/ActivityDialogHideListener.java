package com.zenvator.doctor;

import android.view.View;

/**
 * Default submit button of MobileMedicalActivity.setDialogStyle: closes the dialog.
 */
class ActivityDialogHideListener implements View.OnClickListener {
	final MobileMedicalActivity activity;

	ActivityDialogHideListener(MobileMedicalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissDialog();
	}
}
