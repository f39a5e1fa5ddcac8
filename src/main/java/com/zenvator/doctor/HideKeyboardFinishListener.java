/*
 * Click listener that hides the soft keyboard and then closes its activity.
 */
package com.zenvator.doctor;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Title-bar back button: hides the soft keyboard, then finishes the activity.
 */
class HideKeyboardFinishListener implements View.OnClickListener {
	final MobileMedicalActivity activity;

	HideKeyboardFinishListener(MobileMedicalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The clicked view's window token names the window whose keyboard is hidden; this runs
		// before finish, while that view is still attached.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		activity.finish();
	}
}
