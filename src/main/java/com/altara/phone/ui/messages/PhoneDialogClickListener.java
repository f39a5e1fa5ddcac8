/*
 * Handles a confirmation popup built by SystemDialBroadcastReceiver. The negative button just
 * closes it. The positive button opens the fragment's system phone dialog for phoneList and then
 * closes the popup.
 */
package com.altara.phone.ui.messages;

import android.view.View;

import com.altara.phone.ui.help.DialogPopwindow;

import java.util.ArrayList;

class PhoneDialogClickListener implements DialogPopwindow.DialogPopwindowonClickListener {
	final SystemDialBroadcastReceiver parentHolder;
	final ArrayList phoneList;
	final DialogPopwindow popwindow;

	PhoneDialogClickListener(SystemDialBroadcastReceiver parentHolder, ArrayList phoneList, DialogPopwindow popwindow) {
		this.parentHolder = parentHolder;
		this.phoneList = phoneList;
		this.popwindow = popwindow;
	}

	@Override
	public void onNegativeBtnclick(View v) {
		popwindow.dismiss();
	}

	@Override
	public void onPositivBtnclick(View v) {
		// The fragment is reached through the receiver that holds it.
		parentHolder.fragment.systemPhoneDialog(parentHolder.fragment.mActivity, phoneList);
		popwindow.dismiss();
	}
}
