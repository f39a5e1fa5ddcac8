/*
 * Cancels the activity's refresh task and clears the field so no cancelled task is left in it,
 * then closes the dialog.
 */
package com.altara.phone.ui.incall;

import android.content.DialogInterface;

/** Closes the call information dialog and stops its refresh. */
class InfoDialogOkListener implements DialogInterface.OnClickListener {
	final InCallActivity activity;

	InfoDialogOkListener(InCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.ttask != null) {
			activity.ttask.cancel();
			activity.ttask = null;
		}
		dialog.dismiss();
	}
}
