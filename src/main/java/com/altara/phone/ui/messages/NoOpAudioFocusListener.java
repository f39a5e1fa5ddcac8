/*
 * Audio focus listener that ignores every focus change it receives.
 */
package com.altara.phone.ui.messages;

import android.media.AudioManager;

final class NoOpAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	@Override
	public void onAudioFocusChange(int focusChange) {
	}
}
