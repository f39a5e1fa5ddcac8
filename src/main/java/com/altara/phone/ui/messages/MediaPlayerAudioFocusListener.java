package com.altara.phone.ui.messages;

import android.media.AudioManager;

class MediaPlayerAudioFocusListener implements
		AudioManager.OnAudioFocusChangeListener {
	final MediaPlayerUtils utils;

	MediaPlayerAudioFocusListener(MediaPlayerUtils utils) {
		this.utils = utils;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			
			// Gain restarts playback that a transient loss paused.
			if (utils.mPlayer != null) {
				// resume playback
				if (utils.mPlayer.isPlaying() == false)
					utils.mPlayer.start();

				// Brings the volume back to full after a duck lowered it to 0.1.
				utils.mPlayer.setVolume(1.0f, 1.0f);
			}
			break;

		case AudioManager.AUDIOFOCUS_LOSS:
			// Lost focus for an unbounded amount of time: stop playback and
			// release media player
			utils.stopPlaybackIntenel();
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// Lost focus for a short time, but it's ok to keep playing
			// at an attenuated level
			if (utils.mPlayer != null && utils.mPlayer.isPlaying()) {
				utils.mPlayer.setVolume(0.1f, 0.1f);
			}
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			// Lost focus for a short time: pause playback. We don't release
			// the media player because playback is likely to resume
			if (utils.mPlayer != null && utils.mPlayer.isPlaying()) {
				utils.mPlayer.pause();
			}
			break;
		}
	}
}
