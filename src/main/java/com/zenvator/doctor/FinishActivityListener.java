/*
 * Click listener that holds one activity and finishes it on each click, whichever view was
 * clicked.
 */
package com.zenvator.doctor;

import android.view.View;

/**
 * Finishes the activity (title-bar menu button).
 */
class FinishActivityListener implements View.OnClickListener {
	final MobileMedicalActivity activity;

	FinishActivityListener(MobileMedicalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
