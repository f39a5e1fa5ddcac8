/*
 * Click handler that closes the ChangePassword activity it was built with, whichever view was
 * clicked.
 */
package com.altara.phone.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	
	final ChangePassword activity;
	
	FinishClickListener(ChangePassword changePassword) {
		activity = changePassword;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
