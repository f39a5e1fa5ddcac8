/*
 * Closes the dialog it is attached to and does nothing else.
 */
package com.altara.phone.ui.incall;

import android.content.DialogInterface;

class ChoiceCancelClickListener implements DialogInterface.OnClickListener {
	final InCallActivity activity;

	ChoiceCancelClickListener(InCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
