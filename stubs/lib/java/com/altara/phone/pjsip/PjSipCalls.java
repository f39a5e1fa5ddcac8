/*
 * Stand-in for the native call dump of the SIP stack: a plain text report of one call in the
 * stack's dump format (received/sent volume, video size), computed from the stand-in's call.
 */
package com.altara.phone.pjsip;

import android.os.SystemClock;

import java.util.Locale;

public final class PjSipCalls {
	private PjSipCalls() {
	}

	public static String dumpCallInfo(int callId) {
		PjSipService stack = PjSipService.current;
		PjSipService.Call call = stack == null ? null : stack.getStackCall(callId);
		if (call == null) {
			return "Call " + callId + " not found";
		}
		long seconds = call.connectStart == 0 ? 0 : Math.max(0,
				(SystemClock.elapsedRealtime() - call.connectStart) / 1000);
		// 16 kbit/s of voice each way, plus 96 kbit/s of video when video is on
		float kbPerSecond = call.video ? 14f : 2f;
		float rx = seconds * kbPerSecond;
		float tx = seconds * kbPerSecond;
		StringBuilder sb = new StringBuilder();
		sb.append(String.format(Locale.US, "Call #%d to %s\n", callId, call.remote));
		sb.append(String.format(Locale.US, "  RX total %.2fKB +ip hdr\n", rx));
		sb.append(String.format(Locale.US, "  TX total %.2fKB +ip hdr\n", tx));
		if (call.video) {
			sb.append("  video size=480x640\n");
		}
		return sb.toString();
	}
}
