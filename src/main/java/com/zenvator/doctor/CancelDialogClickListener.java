/*
 * Click listener that dismisses the fragment's current dialog if showing; it serves as the cancel
 * action of the four-argument setDialogStyle.
 */
package com.zenvator.doctor;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	final BaseCallFragment fragment;

	CancelDialogClickListener(BaseCallFragment baseCallFragment) {
		fragment = baseCallFragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.dlg.isShowing())
			fragment.dlg.dismiss();
	}
}
