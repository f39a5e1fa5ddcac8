package com.zenvator.doctor;

import android.widget.Button;
import android.widget.TextView;

import com.zenvator.doctor.widget.OnDateSetListener;

/**
 * Writes the picked date as "year-month-day" into both the button shown and the text view the
 * screen submits from.
 */
class BirthDateTwoViewSetListener implements OnDateSetListener {
	final MobileMedicalActivity activity;
	final Button button;
	final TextView textView;

	BirthDateTwoViewSetListener(MobileMedicalActivity activity, Button button, TextView textView) {
		this.activity = activity;
		this.button = button;
		this.textView = textView;
	}

	@Override
	public void onDateSet(int year, int month, int day) {
		String date = BirthDateSetListener.format(year, month, day);
		button.setText(date);
		textView.setText(date);
	}
}
