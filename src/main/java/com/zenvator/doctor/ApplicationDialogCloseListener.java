package com.zenvator.doctor;

import android.view.View;

/**
 * Default cancel button of MobileMedicalApplication.setDialogStyle: closes the dialog.
 */
class ApplicationDialogCloseListener implements View.OnClickListener {
	final MobileMedicalApplication app;

	ApplicationDialogCloseListener(MobileMedicalApplication app) {
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		app.dismissDialog();
	}
}
