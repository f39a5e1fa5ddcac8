package com.altara.phone.ui.incall;

import android.view.View;

/** Default "cancel" of the in-call confirmation dialog: closes it. */
class DialogCancelClickListener implements View.OnClickListener {
	final InCallActivity activity;

	DialogCancelClickListener(InCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissDialog();
	}
}
