/*
 * Click handler that passes clicks on the message text view to the adapter and ignores clicks from
 * any other view id.
 */
package com.altara.phone.ui.messages;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zenvator.doctor.R;

class TextViewClickListener implements OnClickListener {
	final MessageAdapter1 adapter;
	TextViewClickListener(MessageAdapter1 messageadapter){
		adapter=messageadapter;
	}
	@Override
	public void onClick(View v) {
		int resId = v.getId();
		if (R.id.text_view == resId) {
			adapter.onTextViewClick((TextView)v);
			} 

	}
}
