/*
 * Closes the fragment's progress dialog for every message it receives, whatever the message code.
 */
package com.altara.phone.ui.messages;

import android.os.Handler;
import android.os.Message;

//关闭进度框
class DismissHandler extends Handler{
	final  MessageNewFragment fragment;
	DismissHandler(MessageNewFragment messageNewFragment){
		fragment=messageNewFragment;
	}
	
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
		fragment.dismissProgressDialog();
}
}
