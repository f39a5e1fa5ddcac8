/*
 * Back-button action set by setSubPageTitle: hides the soft keyboard using the clicked view's
 * window token, then finishes the hosting activity, so the keyboard does not stay open during the
 * transition.
 */
package com.zenvator.doctor;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardFinishListener2 implements View.OnClickListener {
	final BaseCallFragment fragment;

	HideKeyboardFinishListener2(BaseCallFragment baseCallFragment) {
		fragment = baseCallFragment;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		fragment.getActivity().finish();
	}
}
