/*
 * Plays voice message clips one at a time through a single MediaPlayer owned by the shared
 * instance from getInstance. startPlayOrPause toggles a clip, startPlayback takes transient audio
 * focus and refuses to play at zero music volume, and onCompletion moves on to the next unplayed
 * clip of the same conversation. The current path, id and Handler are shared state. A Timer runs a
 * progress task every 100 ms while playing.
 */
package com.altara.phone.ui.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.altara.phone.api.SipMessage;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerUtils implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	public static final int IDLE_STATE = 0;
	public static final int PLAYING_STATE = 2;
	String mPath;
	int mFileId;
	private static AudioManager audioManager;
	private static Context mContext;
	int mState = IDLE_STATE;
	long mStartTime = 0;
	MediaPlayer mPlayer;
	Timer mTimer;
	TimerTask mTask;
	Handler mHandler;
	static MediaPlayerUtils mInstance;
	String mImid;

	/**
	 * Returns the one shared instance, but replaces the static context and AudioManager on every
	 * call, so the latest caller's context is the one used for queries and updates.
	 */
	public static MediaPlayerUtils getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MediaPlayerUtils();
		}
		mContext = context;
		audioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		return mInstance;
	}

	/**
	 * Stops whatever is playing first, so the previous item's Handler gets its stop message. It
	 * then prepares synchronously, routes sound to the speaker and starts. IllegalArgument and IO
	 * failures run the full stopPlayback; other exceptions only return false.
	 */
	private boolean startPlaybackIntenel(String path, int imid, Handler handler) {
		stopPlaybackIntenel();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(path);
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setVolume(1.0f, 1.0f);
			mPlayer.setLooping(false);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.prepare();
			openSpeaker(imid, handler);
			mPlayer.start();
		} catch (IllegalArgumentException ex) {
			stopPlayback();
			mPlayer = null;
			return false;
		} catch (IOException ex) {
			stopPlayback();
			mPlayer = null;
			return false;
		} catch (Exception ex) {
			return false;
		}
		mStartTime = System.currentTimeMillis();
		mState = PLAYING_STATE;
		return true;
	}

	final void stopPlaybackIntenel() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mTask != null) {
			mTask.cancel();
		}
		mState = IDLE_STATE;
		// Message 1, carrying audioitem and isplaying false, reports the item that stopped. It is
		// sent only while a path is set.
		if (!TextUtils.isEmpty(mPath)) {
			Message msg = Message.obtain();
			msg.what = 1;
			Bundle bundle = new Bundle();
			bundle.putInt("audioitem", mFileId);
			bundle.putBoolean("isplaying", false);
			msg.obj = bundle;
			mHandler.sendMessage(msg);
		}
		mHandler = null;
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
			mPath = null;
		}
	}

	public boolean isPlayingForMsg(String mImPath, int mImid) {
		return mState == PLAYING_STATE && mPath.equals(mImPath)
				&& mImid == mFileId;
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		String path = null;
		int imid = -1;
		// Finds the next clip: same conversation id, audio/3gp, type 1, an id above the one just
		// played, and not yet played, earliest date first. That row's opath is played; if there is
		// none, playback stops.
		Cursor cur = mContext.getContentResolver().query(SipMessage.MESSAGE_URI,
				new String[] { "id", "body", "opath" },
				"im_id=? and mime_type=? and type=1 and id>"
						+ mFileId + " and voice_play_status=0",
				new String[] { mImid, "audio/3gp" }, "date asc");
		if (cur != null && cur.moveToFirst()) {
			imid = cur.getInt(0);
			path = cur.getString(2);
			startPlayOrPause(imid, path, mHandler, mImid);
		} else {
			stopPlayback();
		}
		if (cur != null) {
			cur.close();
		}
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		stopPlayback();
		return false;
	}

	/**
	 * Turns on the speakerphone in normal mode. At zero music volume it also sends message 5 with
	 * the item id.
	 */
	public void openSpeaker(int id, Handler handler) {
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(true);
		if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
				&& handler != null) {
			Message msg = Message.obtain();
			msg.what = 5;
			Bundle bundle = new Bundle();
			bundle.putInt("audioitem", id);
			msg.obj = bundle;
			handler.sendMessage(msg);
		}
	}

	public void startPlayOrPause(int imid, String path, Handler handler,
			String imid2) {
		// Tapping the clip that is playing stops it; any other clip replaces the current one.
		if (isPlayingForMsg(path, imid)) {
			stopPlayback();
		} else {
			mImid = imid2;
			if (startPlayback(path, imid, handler)) {
				// Path, id and Handler are stored only after a successful start, so the stop
				// message sent inside startPlaybackIntenel still names the previous item.
				mPath = path;
				mFileId = imid;
				mHandler = handler;

				// Marks the clip as played unless it already was, which also keeps onCompletion
				// from picking it again.
				ContentValues value = new ContentValues();
				value.put("voice_play_status", Integer.valueOf(1));
				mContext.getContentResolver().update(SipMessage.MESSAGE_URI,
						value, "id=" + mFileId + " and voice_play_status=0", null);

				mTimer = new Timer();
				mTask = new MediaPlayerProgressTimerTask(this);
				mTimer.schedule(mTask, 0, 100);
			}
		}
	}

	public boolean startPlayback(String path, int imid, Handler handler) {
		boolean isHasInterrupt = true;
		// Takes transient focus. At zero music volume it sends message 5 with the item id and
		// returns false without playing.
		audioManager.requestAudioFocus(focusChangeListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
				&& handler != null) {
			Message msg = Message.obtain();
			msg.what = 5;

			Bundle bundle = new Bundle();
			bundle.putInt("audioitem", imid);
			msg.obj = bundle;
			handler.sendMessage(msg);
			isHasInterrupt = false;
		} else {
			return startPlaybackIntenel(path, imid, handler);
		}
		return isHasInterrupt;
	}

	public void stopPlayback() {
		// Releases focus, sends message 2 to the current Handler, then stops and releases the
		// player.
		audioManager.abandonAudioFocus(focusChangeListener);

		if (mHandler != null) {
			mHandler.sendEmptyMessage(2);
		}
		stopPlaybackIntenel();
	}

	private AudioManager.OnAudioFocusChangeListener focusChangeListener = new MediaPlayerAudioFocusListener(
			this);
	private int volumeBefore;
}
