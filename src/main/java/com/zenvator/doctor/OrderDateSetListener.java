/*
 * Puts a date picked in the app's own date widget onto a button as text, formatting it through
 * BirthDateSetListener.format so appointment and birth-date fields use one text layout.
 */
package com.zenvator.doctor;

import android.widget.Button;

import com.zenvator.doctor.widget.OnDateSetListener;

/**
 * Writes the picked appointment date into the button as "year-month-day".
 */
class OrderDateSetListener implements OnDateSetListener {
	final MobileMedicalActivity activity;
	final Button button;

	OrderDateSetListener(MobileMedicalActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onDateSet(int year, int month, int day) {
		button.setText(BirthDateSetListener.format(year, month, day));
	}
}
