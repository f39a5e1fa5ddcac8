/*
 * Click listener that holds one activity and calls its dismissDialog on every click.
 */
package com.zenvator.doctor;

import android.view.View;

/**
 * Only button of MobileMedicalActivity.setDialogStyleSingle: closes the dialog.
 */
class ActivityDialogCloseListener implements View.OnClickListener {
	final MobileMedicalActivity activity;

	ActivityDialogCloseListener(MobileMedicalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissDialog();
	}
}
