package com.zenvator.doctor;

import android.view.View;

/**
 * Cancel button of the five-argument MobileMedicalApplication.setDialogStyle: closes the dialog.
 */
class ApplicationDialogDismissListener implements View.OnClickListener {
	final MobileMedicalApplication app;

	ApplicationDialogDismissListener(MobileMedicalApplication app) {
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		app.dismissDialog();
	}
}
