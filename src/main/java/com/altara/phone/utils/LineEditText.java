package com.altara.phone.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The login screen's text field (drawn with an underline by its background). */
public class LineEditText extends EditText {
	public LineEditText(Context context) {
		super(context);
	}

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
