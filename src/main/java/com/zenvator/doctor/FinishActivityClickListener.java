/*
 * Close-button action set by setSubPageClose: finishes the activity that hosts the fragment, not
 * just the fragment.
 */
package com.zenvator.doctor;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
	final BaseCallFragment fragment;

	FinishActivityClickListener(BaseCallFragment baseCallFragment) {
		fragment = baseCallFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
