/*
 * Background task that loads a voice file through LoadPrograssBar.load. Then, on the UI thread, it
 * hides the bar and writes the outcome into the message row's voice_status.
 */
package com.altara.phone.ui.messages;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.view.View;

import com.altara.phone.api.SipMessage;

class VoiceLoadTask extends AsyncTask<Void, Void, Boolean> {
	final LoadPrograssBar bar;
	final String number;
	final String voicePath;
	final int messageId;

	VoiceLoadTask(LoadPrograssBar bar, String number, String voicePath,
			int messageId) {
		this.bar = bar;
		this.number = number;
		this.voicePath = voicePath;
		this.messageId = messageId;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return bar.load(number, voicePath);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		bar.setVisibility(View.GONE);
		// Success stores status 3 and refreshes the bar with updateStatus; failure stores 4
		// without a refresh.
		if (result) {
			ContentValues values = new ContentValues();
			values.put("voice_status", 3);
			// A messageId of -1 skips the provider update in both branches, but the bar is still
			// hidden.
			if (messageId != -1) {
				bar.context.getContentResolver().update(
						SipMessage.MESSAGE_URI,
						values,
						"id=" + messageId, null);
			}
			bar.updateStatus();

		} else {
			ContentValues values = new ContentValues();
			values.put("voice_status", 4);
			if (messageId != -1) {
				bar.context.getContentResolver().update(
						SipMessage.MESSAGE_URI,
						values,
						"id=" + messageId, null);
			}
		}
	}

}
