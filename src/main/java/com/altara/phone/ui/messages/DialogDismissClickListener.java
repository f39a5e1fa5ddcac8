/*
 * Click listener that closes the fragment's dlg field; the isShowing check makes repeated taps do
 * nothing.
 */
package com.altara.phone.ui.messages;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener{

	final MessageNewFragment fragment;

	DialogDismissClickListener(MessageNewFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.dlg.isShowing()) {
			fragment.dlg.dismiss();
		}
	}

}
