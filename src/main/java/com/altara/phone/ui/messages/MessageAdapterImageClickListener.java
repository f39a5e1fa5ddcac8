/*
 * Click listener that opens LoadLargerViewActivity for a message image. It passes the image
 * location and a tag naming this adapter as the source in the intent extras.
 */
package com.altara.phone.ui.messages;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.altara.phone.api.SipMessage;
import com.zenvator.doctor.ui.consult.LoadLargerViewActivity;

class MessageAdapterImageClickListener implements View.OnClickListener {
	final MessageAdapter1 adapter;
	final SipMessage message;
	final String imagePath;

	MessageAdapterImageClickListener(MessageAdapter1 adapter,
			SipMessage message, String imagePath) {
		this.adapter = adapter;
		this.message = message;
		this.imagePath = imagePath;
	}

	@Override
	public void onClick(View v) {
		final String path;
		if (message.isOutgoing()) {
			path = imagePath;
		} else {
			path = imagePath;
		}
		Intent intent = new Intent();
		intent.setClass(adapter.mContext, LoadLargerViewActivity.class);
		Bundle b = new Bundle();
		b.putString("loadimageurl", "file:/" + path);
		b.putString("from", "MessageAdapter1");
		intent.putExtras(b);
		try {
			// If the activity cannot be started, the exception is swallowed and the click has no
			// effect.
			adapter.mContext.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// No application can handle it.

		}

	}

}
