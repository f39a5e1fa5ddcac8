package com.altara.phone.ui.incall;

import android.view.View;

/** Default "OK" of the in-call confirmation dialog: closes it. */
class DialogSubmitClickListener implements View.OnClickListener {
	final InCallActivity activity;

	DialogSubmitClickListener(InCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissDialog();
	}
}
