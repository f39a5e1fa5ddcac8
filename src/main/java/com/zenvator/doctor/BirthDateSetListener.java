package com.zenvator.doctor;

import android.widget.Button;

import com.zenvator.doctor.widget.OnDateSetListener;

/**
 * Writes the picked date into the button as "year-month-day", the form DatePickerHelper.setDate
 * reads back.
 */
class BirthDateSetListener implements OnDateSetListener {
	final MobileMedicalActivity activity;
	final Button button;

	BirthDateSetListener(MobileMedicalActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	static String format(int year, int month, int day) {
		return String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month + 1, day);
	}

	@Override
	public void onDateSet(int year, int month, int day) {
		button.setText(format(year, month, day));
	}
}
