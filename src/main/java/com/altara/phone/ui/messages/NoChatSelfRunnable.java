/*
 * Shows the message_no_chat_self toast, then finishes the hosting activity, which closes the chat
 * screen.
 */
package com.altara.phone.ui.messages;

import com.zenvator.doctor.R;

class NoChatSelfRunnable implements Runnable{

	final MessageNewFragment fragment;

	NoChatSelfRunnable(MessageNewFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void run() {
		fragment.playShortToast(fragment.mActivity.getString(R.string.message_no_chat_self));
		fragment.mActivity.finish();

	}

}
