/*
 * Click listener for a voice message. It hides the unread marker, marks the message as played in
 * the provider, and asks MessageAdapter1's shared event handler to play the file at voicePath.
 */
package com.altara.phone.ui.messages;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.altara.phone.api.SipMessage;

class MessageAdapterPlayClickListener implements View.OnClickListener {
	final MessageAdapter1 adapter;
	final MessageAdapter1.MessageListItemViews views;
	final String voicePath;

	MessageAdapterPlayClickListener(MessageAdapter1 adapter,
			MessageAdapter1.MessageListItemViews views, String voicePath) {
		this.adapter = adapter;
		this.views = views;
		this.voicePath = voicePath;
	}

	@Override
	public void onClick(View v) {
		// 播放语音　改变状态为播放完毕，并隐藏未读voiceIsPlayView
		views.voiceIsPlayView.setVisibility(View.GONE);
		ContentValues values = new ContentValues();
		values.put("voice_play_status", 1);
		// The voice_play_status=0 condition makes the update match only an unplayed row, so later
		// clicks change nothing in the provider.
		adapter.mContext.getContentResolver().update(
				SipMessage.MESSAGE_URI,
				values,
				"id=" + views.id
						+ " and voice_play_status=0", null);
		// 播放语音
		Message msg = Message.obtain();
		Bundle b = new Bundle();
		msg.what = 1;
		b.putInt("msgId", views.id);
		b.putString("voiceItemPath", voicePath);
		// A click always sends 0 here, while the progress ticks from MediaPlayerProgressTimerTask
		// carry counts from 1 up.
		b.putInt("playCount", 0);
		msg.obj = b;
		MessageAdapter1.mEventHandler.sendMessage(msg);
	}
}
