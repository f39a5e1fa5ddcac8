/*
 * Click handler for a retry button that asks the adapter's shared event handler to download a
 * message again.
 */
package com.altara.phone.ui.messages;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class RedownloadClickListener implements OnClickListener{
    final MessageAdapter1 adapter;
	private int position = -1;
	public RedownloadClickListener(MessageAdapter1 messageAdapter,int mPosition) {
		adapter=messageAdapter;
		position = mPosition;
	}
	public void onClick(View v) {
		//点击重试 重新下载数据
		Message message = MessageAdapter1.mEventHandler.obtainMessage(20);
		message.arg1 = position;
		message.sendToTarget();
	}
}
