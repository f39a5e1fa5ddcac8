/*
 * Plays a short tone and a vibration for each DTMF key. The tone generator exists only between
 * resume and pause. Feedback is silent while paused, which is also the starting state.
 */
package com.altara.phone.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Key tone and short vibration when a DTMF key is pressed during a call.
 */
public class DialingFeedback {
	private final Context context;
	private final boolean inCall;
	private ToneGenerator toneGenerator;
	private boolean paused = true;

	public DialingFeedback(Context context, boolean inCall) {
		this.context = context;
		this.inCall = inCall;
	}

	public void resume() {
		paused = false;
		if (toneGenerator == null) {
			try {
				// Uses the voice-call stream during a call and the DTMF stream otherwise, at
				// volume 80 of ToneGenerator's 100. If creation fails, no tone plays but vibration
				// still works.
				toneGenerator = new ToneGenerator(inCall ? AudioManager.STREAM_VOICE_CALL
						: AudioManager.STREAM_DTMF, 80);
			} catch (RuntimeException e) {
				toneGenerator = null;
			}
		}
	}

	public void pause() {
		paused = true;
		if (toneGenerator != null) {
			// Released on pause so the audio resource is not held while the screen is away.
			toneGenerator.release();
			toneGenerator = null;
		}
	}

	/** tone: a ToneGenerator DTMF tone. */
	public void giveFeedback(int tone) {
		if (paused) {
			return;
		}
		if (toneGenerator != null) {
			// The tone lasts 150 ms; the vibration below lasts 30 ms and is skipped on devices
			// without a vibrator.
			toneGenerator.startTone(tone, 150);
		}
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (v != null && v.hasVibrator()) {
			v.vibrate(30);
		}
	}
}
