/*
 * Fallback submit action for setDialogStyleSingle when no listener is given: dismisses the
 * fragment's current dialog if showing.
 */
package com.zenvator.doctor;

import android.view.View;

class DefaultSubmitClickListener implements View.OnClickListener {
	final BaseCallFragment fragment;

	DefaultSubmitClickListener(BaseCallFragment baseCallFragment) {
		fragment = baseCallFragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.dlg.isShowing())
			fragment.dlg.dismiss();
	}
}
