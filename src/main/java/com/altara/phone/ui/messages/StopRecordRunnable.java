/*
 * Finishes a voice recording for MessageNewFragment. It stops and releases the recorder and sends
 * the file when asked to and the recording is valid. It then resumes background music and clears
 * isStartRecord.
 */
package com.altara.phone.ui.messages;

import android.content.Context;
import android.media.AudioManager;
import android.widget.Toast;

import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.R;

class StopRecordRunnable implements Runnable {

	final MessageNewFragment fragment;
	final boolean sendAfterStop;

	StopRecordRunnable(MessageNewFragment fragment, boolean sendAfterStop) {
		this.fragment = fragment;
		this.sendAfterStop = sendAfterStop;
	}

	@Override
	public void run() {
		// A failed stop blocks sending, but release and nulling still run so the recorder is let
		// go either way.
		boolean stopFailed = false;
		try {
			if (fragment.mMediaRecorder != null) {
				try {
					fragment.mMediaRecorder.stop();
				} catch (Exception e) {
					stopFailed = true;
				}
				fragment.mMediaRecorder.release();
				fragment.mMediaRecorder = null;
			}
		} catch (Exception e) {

		}
		// t2 - t1 is divided by 1000 and truncated, so 1999 gives 1 and 999 gives 0, and with 0
		// nothing is sent.
		int duration = (int) ((fragment.t2 - fragment.t1) / 1000);
		if (duration > 0 && sendAfterStop && !stopFailed) {
			// A peak amplitude of zero or an empty file deletes the recording and shows the
			// permission error instead of sending.
			if (fragment.voiceThread.getMaxAmplitude() > 0 && fragment.mRecAudioFile.length() > 0) {// 没有权限情况下，录的音时长也能到一秒，最大声音还为0
				fragment.prepareSendFile(fragment.mRecAudioFile.getAbsolutePath(), "audio/3gp",
						duration + "", Integer.parseInt(fragment.consultType));
			} else {
				MessageUtils.fileDelete(fragment.mRecAudioFile.getAbsolutePath());
				Toast.makeText(fragment.mActivity, fragment.mActivity.getString(R.string.recording_permission_error), Toast.LENGTH_SHORT).show();
			}

		}
		AudioManager audioManager = (AudioManager) fragment.mActivity.getSystemService(Context.AUDIO_SERVICE);
		MediaRecordUtils.resumeBackgroundMusic(audioManager);
		// isStartRecord is cleared last on every path, so the record button accepts the next
		// press.
		fragment.isStartRecord = false;
	}

}
