/*
 * Pauses other audio by taking transient music focus, and lets it resume by abandoning that focus.
 * Both calls use the same no-op listener, which abandonAudioFocus matches by.
 */
package com.altara.phone.ui.messages;

import android.media.AudioManager;

public class MediaRecordUtils {
	private static AudioManager.OnAudioFocusChangeListener focusChangeListener = new NoOpAudioFocusListener();
	
	public static void pauseBackgroundMusic(AudioManager mAudioManager){
		mAudioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
	}
	
	public static void resumeBackgroundMusic(AudioManager mAudioManager){
		mAudioManager.abandonAudioFocus(focusChangeListener);
	}
}
