package com.zenvator.doctor;

import android.view.View;

/**
 * Cancel button of the four-argument MobileMedicalActivity.setDialogStyle: closes the dialog.
 */
class DialogDismissClickListener implements View.OnClickListener {
	final MobileMedicalActivity activity;

	DialogDismissClickListener(MobileMedicalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissDialog();
	}
}
