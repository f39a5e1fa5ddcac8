/*
 * Timer task that, on each tick while utils.mPlayer exists, sends a code 1 message to
 * utils.mHandler carrying the file id, a playing flag and a running tick count.
 */
package com.altara.phone.ui.messages;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class MediaPlayerProgressTimerTask extends TimerTask {
	final MediaPlayerUtils utils;
	private int playCount = 0;

	MediaPlayerProgressTimerTask(MediaPlayerUtils utils) {
		this.utils = utils;
	}

	@Override
	public void run() {
		if (utils.mPlayer != null) {
			Message msg = Message.obtain();
			msg.what = 1;
			Bundle b = new Bundle();
			b.putInt("audioitem", utils.mFileId);
			b.putBoolean("isplaying", true);
			// Counts only ticks that have a player, starting at 1. The count lives in this task,
			// so a new task starts again from 1.
			playCount++;
			b.putInt("playCount", playCount);
			msg.obj = b;
			// The handler is read once into a local, so the null check and the send use the same
			// reference.
			final Handler handler = utils.mHandler;
			if (handler != null) {
				handler.sendMessage(msg);
			}

		}
	}
}
