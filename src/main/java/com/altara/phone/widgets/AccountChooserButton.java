package com.altara.phone.widgets;

import android.content.Context;
import android.util.AttributeSet;

/** The account chooser of the conversation list; same behaviour as AccountChooserButtonAdd. */
public class AccountChooserButton extends AccountChooserButtonAdd {
	public AccountChooserButton(Context context) {
		super(context);
	}

	public AccountChooserButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
