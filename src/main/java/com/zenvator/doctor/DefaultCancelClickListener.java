/*
 * Fallback cancel action for the six-argument setDialogStyle: dismisses the fragment's current
 * dialog when it is showing.
 */
package com.zenvator.doctor;

import android.view.View;

class DefaultCancelClickListener implements View.OnClickListener {
	final BaseCallFragment fragment;

	DefaultCancelClickListener(BaseCallFragment baseCallFragment) {
		fragment = baseCallFragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.dlg.isShowing())
			fragment.dlg.dismiss();
	}
}
