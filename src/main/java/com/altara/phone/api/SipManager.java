/*
 * Collects the string names that the SIP service and its callers must agree on: the broadcast
 * actions, the call-info extra key and the permission name, plus the presence states.
 */
package com.altara.phone.api;

/**
 * Names shared by the service and its callers.
 */
public final class SipManager {
	/**
	 * All actions share one prefix, so a receiver must register for the exact full string.
	 */
	public static final String ACTION_SIP_REGISTRATION_CHANGED = "com.altara.phone.doctor.service.REGISTRATION_CHANGED";
	public static final String ACTION_SIP_CALL_CHANGED = "com.altara.phone.doctor.service.CALL_CHANGED";
	public static final String ACTION_SIP_MEDIA_CHANGED = "com.altara.phone.doctor.service.MEDIA_CHANGED";
	public static final String ACTION_ZRTP_SHOW_SAS = "com.altara.phone.doctor.service.SHOW_SAS";
	public static final String ACTION_SIP_MESSAGE_RECEIVED = "com.altara.phone.doctor.service.MESSAGE_RECEIVED";
	public static final String ACTION_OUTGOING_UNREGISTER = "com.altara.phone.doctor.service.ACTION_OUTGOING_UNREGISTER";
	public static final String EXTRA_CALL_INFO = "call_info";
	/**
	 * The platform's SIP permission name.
	 */
	public static final String PERMISSION_USE_SIP = "android.permission.USE_SIP";

	public enum PresenceStatus {
		UNKNOWN, ONLINE, OFFLINE, BUSY, AWAY
	}

	private SipManager() {
	}
}
