/*
 * Click listener that first closes the application's current dialog and then starts a call intent
 * for the stored number.
 */
package com.altara.phone.ui.messages;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenvator.doctor.MobileMedicalApplication;

class MessageAdapterCallClickListener implements View.OnClickListener {
	final MessageAdapter1 adapter;
	final String number;

	MessageAdapterCallClickListener(MessageAdapter1 adapter, String number) {
		this.adapter = adapter;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		MobileMedicalApplication.getInstance().dismissDialog();
		// Uri.parse takes number as the complete call URI; no scheme is added here.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
		adapter.mContext.startActivity(intent);

	}

}
