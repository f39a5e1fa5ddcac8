/*
 * Confirmation dialog listener for deleting conversations, and either button closes the popup.
 * When phoneNumber is empty or null, the positive button clears all messages and threads.
 * Otherwise it deletes that one conversation, first sending a group command when the number names
 * a group chat.
 */
package com.altara.phone.ui.messages;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.altara.phone.api.SipMessage;
import com.altara.phone.db.DBProvider;
import com.altara.phone.ui.help.DialogPopwindow2;
import com.altara.phone.ui.help.DialogPopwindow2.DialogPopwindowonClickListener2;

class ConversationsListDeleteDialogListener implements
		DialogPopwindowonClickListener2 {
	final ConversationsListFragment fragment;
	final String phoneNumber;
	final DialogPopwindow2 popwindow;

	ConversationsListDeleteDialogListener(
			ConversationsListFragment fragment, String phoneNumber,
			DialogPopwindow2 popwindow) {
		this.fragment = fragment;
		this.phoneNumber = phoneNumber;
		this.popwindow = popwindow;
	}

	@Override
	public void onNegativeBtnclick(View v) {
		popwindow.dismiss();
	}

	@Override
	public void onPositivBtnclick(View v) {
		// TextUtils.isEmpty is true for both null and "", so either value takes the
		// delete-everything path.
		if (TextUtils.isEmpty(phoneNumber)) {
			fragment
					.getActivity()
					.getContentResolver()
					.delete(SipMessage.MESSAGE_URI, null, null);
			fragment
					.getActivity()
					.getContentResolver()
					.delete(SipMessage.THREADS_URI, null,
							null);
		} else {
			// Group chat: the creator destroys the group, other members leave it
			if (phoneNumber.contains("sip:chat-")) {
				// The command is sent before the local rows are deleted, and only for numbers
				// containing "sip:chat-"; other numbers go straight to the deletes.
				if (fragment.isMainCreater(phoneNumber)) {
					fragment.sendCommand("#destroy",
							phoneNumber);
				} else {
					fragment.sendCommand("#exit",
							phoneNumber);
				}
			}
			Uri.Builder uriBuilder = SipMessage.THREAD_URI.buildUpon();
			// The selection is given phoneNumber for both of its arguments, and the messages are
			// removed before the thread row keyed by msg_thread.
			fragment
					.getActivity()
					.getContentResolver()
					.delete(
							uriBuilder.build(),
							DBProvider.MESSAGES_THREAD_SELECTION,
							new String[] { phoneNumber, phoneNumber });
			fragment
					.getActivity()
					.getContentResolver()
					.delete(SipMessage.THREADS_URI,
							"msg_thread=?",
							new String[] { phoneNumber });
		}
		popwindow.dismiss();

	}
}
