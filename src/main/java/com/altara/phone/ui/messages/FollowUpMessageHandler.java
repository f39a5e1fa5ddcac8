/*
 * Delivers follow-up request results to MessageNewFragment. Code 1006 toasts the message text and
 * 1005 passes the response to validFollowUp. Every message then dismisses the progress dialog.
 */
package com.altara.phone.ui.messages;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FollowUpMessageHandler extends Handler{

	final MessageNewFragment fragment;

	FollowUpMessageHandler(MessageNewFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 1006:
			String message = msg.obj.toString();
			Toast.makeText(fragment.mActivity, message, 5).show();
			break;
		case 1005:
			fragment.validFollowUp(msg.obj.toString());
			break;
		default:
			break;
		}
		fragment.dismissProgressDialog();
	
	}
	

}
