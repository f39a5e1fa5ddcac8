/*
 * Applies the keyboard hide and show events, which KeyboardStateListener posts as what 0 and 1, to
 * the fragment's notice bar and to any deferred bottom-bar click.
 */
package com.altara.phone.ui.messages;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ConsultStateHandler extends Handler {
	final MessageNewFragment fragment;

	ConsultStateHandler(MessageNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 0:
			// On hide, the notice bar is hidden if ifHaveBellow holds. Otherwise it is shown,
			// unless consultType is 0, 4, 5, 6 or 7, in which case it is left as it is.
			if (fragment.ifHaveBellow()) {
				fragment.rlayout_noty.setVisibility(View.GONE);
			} else {
				if(!("4".equals(fragment.consultType) || "5".equals(fragment.consultType) || "6".equals(fragment.consultType) 
						|| "7".equals(fragment.consultType) || "0".equals(fragment.consultType))) {
					fragment.rlayout_noty.setVisibility(View.VISIBLE);
				}
			}
			
			// The click stored by BottomBarClickListener is replayed and then cleared, so a later
			// hide does not repeat it.
			fragment.doSelectEvent(fragment.currClickView);
			fragment.currClickView = null;
			break;
		case 1:
			// On show, the notice bar is hidden in every case.
			if (fragment.ifHaveBellow()) {
				fragment.hideKeyBord();
			}
			fragment.rlayout_noty.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
