/*
 * Handler that sends a text message once its string is ready and then closes the progress dialog.
 */
package com.altara.phone.ui.messages;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

//发送字符串消息
class SendStringHandler extends Handler{
	final MessageNewFragment fragment;
	SendStringHandler(MessageNewFragment messageNewFragment){
		fragment=messageNewFragment;
	}
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MessageNewFragment.SEND_TEXT_MESSAGE:
            	String result = (String)msg.obj;
            	// A null or empty result sends nothing, but the dialog is still closed below.
            	if(!TextUtils.isEmpty(result)){
            		fragment.sendStringMessage(result);
            	}
                break;
            default:
                break;
        }
        fragment.dismissProgressDialog();
    }

}
