/*
 * Confirmation dialog listener. The negative button only closes the popup, while the positive
 * button deletes the rows under the message and thread URIs through the fragment's content
 * resolver and then closes it.
 */
package com.altara.phone.ui.messages;

import android.view.View;

import com.altara.phone.api.SipMessage;
import com.altara.phone.ui.help.DialogPopwindow2;
import com.altara.phone.ui.help.DialogPopwindow2.DialogPopwindowonClickListener2;

class ConversationsListClearDialogListener implements
		DialogPopwindowonClickListener2 {
	final ConversationsListFragment fragment;
	final DialogPopwindow2 popwindow;

	ConversationsListClearDialogListener(
			ConversationsListFragment fragment, DialogPopwindow2 popwindow) {
		this.fragment = fragment;
		this.popwindow = popwindow;
	}

	@Override
	public void onNegativeBtnclick(View v) {
		popwindow.dismiss();
	}

	@Override
	public void onPositivBtnclick(View v) {
		// Both deletes pass no selection, so no rows are filtered out; messages go first, then the
		// thread list.
		fragment
				.getActivity()
				.getContentResolver()
				.delete(SipMessage.MESSAGE_URI, null, null);
		fragment
				.getActivity()
				.getContentResolver()
				.delete(SipMessage.THREADS_URI,
						null, null);
		// Dismissed only after both delete calls have returned.
		popwindow.dismiss();
	}

}
