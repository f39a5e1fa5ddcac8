package com.altara.phone.api;

/**
 * Audio routing state of the service, as the in-call screen reads it.
 */
public class MediaState {
	public boolean isMicrophoneMute = false;
	public boolean isSpeakerphoneOn = false;
	public boolean isBluetoothScoOn = false;
	public boolean canMicrophoneMute = true;
	public boolean canSpeakerphoneOn = true;
	public boolean canBluetoothSco = false;
}
