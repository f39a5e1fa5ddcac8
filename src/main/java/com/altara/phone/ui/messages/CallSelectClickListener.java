/*
 * Click handler on a message row that hides the row's voice-played marker and asks the adapter's
 * call-select listener to show call options.
 */
package com.altara.phone.ui.messages;

import android.view.View;
import android.view.View.OnClickListener;

import com.altara.phone.ui.messages.MessageAdapter1.MessageListItemViews;

class CallSelectClickListener implements OnClickListener {

    final MessageAdapter1 adapter;
    private MessageListItemViews views = null;
    private boolean flag = false;
	public CallSelectClickListener(MessageAdapter1 messageadapter,MessageListItemViews itemViews,boolean conflag) {
		super();
		adapter=messageadapter;
		this.views = itemViews;
		this.flag = conflag;
	}

	@Override
	public void onClick(View v) {
		// Runs only when consultType is anything but "0", null included since equals is called on
		// the literal, and a listener is set; otherwise the click does nothing.
		if(!"0".equals(adapter.consultType) && adapter.makeCallListener != null){
	        views.voiceIsPlayView.setVisibility(View.GONE);
	        adapter.makeCallListener.showCallSelect();
		}
	}

}
