/*
 * Stand-in for the SIP stack behind SipService (the pjsua JNI wrapper). It speaks to the
 * replacement server's SIP gateway over HTTP (MobileMedicalApplication.IM_GET_URL_IP + "/sip/"):
 * registers an account, sends SIP MESSAGE requests, places and takes calls with their states,
 * hold, DTMF, transfer, recording and hang-up, and polls the gateway for what arrives for the
 * registered account. There is no audio or video: media are only flags, and a recording is a WAV
 * file without samples. While the device has no network (Android's connectivity), calls and
 * messages fail as they would on the air.
 */
package com.altara.phone.pjsip;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceView;

import com.altara.phone.api.SipCallSession;
import com.altara.phone.api.SipManager;
import com.altara.phone.api.SipProfile;
import com.altara.phone.service.SipService;
import com.zenvator.doctor.MobileMedicalApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PjSipService {
	static volatile PjSipService current;

	public final SipService service;
	public final ZrtpReceiver zrtpReceiver = new ZrtpReceiver();

	private final Map<Long, Account> accounts = new HashMap<Long, Account>();
	private final Map<Integer, Call> calls = new HashMap<Integer, Call>();
	/** Calls that have ended: a state of theirs polled late (EARLY after a quick hang-up) is dropped. */
	private final Set<Integer> ended = new HashSet<Integer>();
	private boolean started;
	private boolean echoCancellation = true;
	private SipManager.PresenceStatus presence;
	private boolean cameraOpen;
	private final Map<Integer, Float> rxLevels = new HashMap<Integer, Float>();
	private final Map<Integer, File> recorders = new HashMap<Integer, File>();

	/** The ZRTP side of the stack: there is no ZRTP here, the SAS state is a flag per call. */
	public class ZrtpReceiver {
		public void updateZrtpInfos(int callId) {
			Call call = getStackCall(callId);
			if (call != null) {
				service.onCallState(call.session());
			}
		}
	}

	static class Account {
		long dbId;
		String user;
		String password;
		String uri;
		volatile boolean polling;
		Thread poller;
	}

	static class Call {
		int id;
		long accId;
		String remote;
		boolean incoming;
		boolean video;
		int state = SipCallSession.InvState.NULL;
		int media = SipCallSession.MediaState.NONE;
		int lastCode;
		long start = System.currentTimeMillis();
		long connectStart;
		boolean recording;
		boolean sasVerified;
		StringBuilder dtmf = new StringBuilder();

		SipCallSession session() {
			SipCallSession s = new SipCallSession();
			s.setCallId(id);
			s.setAccId(accId);
			s.setRemoteContact(remote);
			s.setIncoming(incoming);
			s.setMediaHasVideo(video);
			s.setCallState(state);
			s.setMediaStatus(media);
			s.setLastStatusCode(lastCode);
			s.setCallStart(start);
			s.setConnectStart(connectStart);
			s.setRecording(recording);
			s.setZrtpSASVerified(sasVerified);
			return s;
		}
	}

	public PjSipService(SipService service) {
		this.service = service;
		current = this;
	}

	// ---- gateway ----

	private static String gateway() {
		return MobileMedicalApplication.IM_GET_URL_IP + "/sip/";
	}

	/**
	 * The native stack speaks SIP over its own transports; here every operation is one
	 * form-encoded HTTP POST instead. The arguments are read as name/value pairs, so an odd
	 * trailing name is dropped, and any I/O or JSON error gives null.
	 */
	static JSONObject post(String path, String... pairs) {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(Uri.encode(pairs[i])).append('=')
					.append(Uri.encode(pairs[i + 1] == null ? "" : pairs[i + 1]));
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(gateway() + path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn
					.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while (in != null && (n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			String text = buf.toString("UTF-8");
			return text.length() == 0 ? new JSONObject().put("code", conn.getResponseCode())
					: new JSONObject(text);
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Turns a gateway reply into a SIP-like status: a null reply counts as 408, and a reply
	 * without a "code" counts as 500.
	 */
	private static int code(JSONObject reply) {
		return reply == null ? 408 : reply.optInt("code", 500);
	}

	// ---- stack and accounts ----

	public synchronized void sipStart() {
		started = true;
	}

	public void sipStop() {
		Account[] list;
		synchronized (this) {
			list = accounts.values().toArray(new Account[0]);
			accounts.clear();
			started = false;
		}
		for (Account a : list) {
			stopPolling(a);
			post("unregister", "user", a.user);
		}
	}

	public void addAccount(SipProfile profile) {
		if (!started) {
			sipStart();
		}
		Account old;
		synchronized (this) {
			old = accounts.remove(profile.id);
		}
		if (old != null) {
			stopPolling(old);
		}
		final Account a = new Account();
		a.dbId = profile.id;
		a.user = profile.username;
		a.password = profile.data;
		a.uri = profile.acc_id;
		JSONObject reply = post("register", "user", a.user, "password", a.password, "contact",
				a.uri, "expires", String.valueOf(profile.reg_timeout));
		int code = code(reply);
		if (code == 200) {
			synchronized (this) {
				accounts.put(a.dbId, a);
			}
			startPolling(a);
			service.onRegistrationState(a.dbId, 200, "OK", reply.optInt("expires",
					profile.reg_timeout));
		} else {
			service.onRegistrationState(a.dbId, code, reply == null ? "Request Timeout" : reply
					.optString("reason", "Forbidden"), 0);
		}
	}

	public void removeAccount(long dbId) {
		Account a;
		synchronized (this) {
			a = accounts.remove(dbId);
		}
		if (a != null) {
			stopPolling(a);
			post("unregister", "user", a.user);
		}
	}

	private synchronized Account firstAccount() {
		return accounts.isEmpty() ? null : accounts.values().iterator().next();
	}

	/**
	 * Incoming calls and messages are fetched by this daemon thread, one per account, every 300 ms
	 * rather than arriving over a SIP transport. stopPolling clears the flag and interrupts the
	 * sleep so the loop ends.
	 */
	private void startPolling(final Account a) {
		a.polling = true;
		a.poller = new Thread("sip-poll-" + a.user) {
			@Override
			public void run() {
				while (a.polling) {
					JSONObject reply = post("events", "user", a.user);
					JSONArray events = reply == null ? null : reply.optJSONArray("events");
					for (int i = 0; events != null && i < events.length(); i++) {
						handleEvent(a, events.optJSONObject(i));
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		a.poller.setDaemon(true);
		a.poller.start();
	}

	private void stopPolling(Account a) {
		a.polling = false;
		if (a.poller != null) {
			a.poller.interrupt();
		}
	}

	/**
	 * Gateway events stand in for the native stack's callbacks. A call id not seen before becomes
	 * an incoming call on this account, unless the id is already in ended.
	 */
	void handleEvent(Account a, JSONObject e) {
		if (e == null) {
			return;
		}
		String type = e.optString("type");
		if ("message".equals(type)) {
			service.onMessageReceived(e.optString("from"), e.optString("to"), e.optString("body"),
					e.optString("mime"), e.optString("callid"));
		} else if ("call".equals(type)) {
			int id = e.optInt("callId");
			Call call;
			synchronized (this) {
				call = calls.get(id);
				if (call == null && ended.contains(id)) {
					return;
				}
				if (call == null) {
					call = new Call();
					call.id = id;
					call.accId = a.dbId;
					call.remote = e.optString("from");
					call.incoming = true;
					call.video = e.optBoolean("video");
					calls.put(id, call);
				}
			}
			applyState(call, e.optString("state"), e.optInt("code"));
		}
	}

	private void applyState(Call call, String state, int code) {
		call.lastCode = code;
		if ("INCOMING".equals(state)) {
			call.state = SipCallSession.InvState.INCOMING;
		} else if ("EARLY".equals(state)) {
			call.state = SipCallSession.InvState.EARLY;
		} else if ("CONFIRMED".equals(state)) {
			call.state = SipCallSession.InvState.CONFIRMED;
			call.media = SipCallSession.MediaState.ACTIVE;
			if (call.connectStart == 0) {
				call.connectStart = SystemClock.elapsedRealtime();
			}
		} else if ("HELD".equals(state)) {
			call.media = SipCallSession.MediaState.REMOTE_HOLD;
		} else if ("RESUMED".equals(state)) {
			call.media = SipCallSession.MediaState.ACTIVE;
		} else if ("DISCONNECTED".equals(state)) {
			call.state = SipCallSession.InvState.DISCONNECTED;
			call.media = SipCallSession.MediaState.NONE;
			synchronized (this) {
				calls.remove(call.id);
				ended.add(call.id);
			}
		}
		service.onCallState(call.session());
	}

	public synchronized Call getStackCall(int callId) {
		return calls.get(callId);
	}

	// ---- messages ----

	/** Sends a SIP MESSAGE; returns the final status code (200 when delivered to the server). */
	public int sendMessage(String to, String body, long time, String mimeType) {
		Account a = firstAccount();
		// without a network on the device the request times out
		if (a == null || !service.isConnectivityValid()) {
			return 408;
		}
		return code(post("message", "from", a.uri, "to", to, "body", body, "mime", mimeType,
				"time", String.valueOf(time)));
	}

	// ---- calls ----

	/** Places a call; returns the call id or -1 when the stack cannot place it. */
	public int makeCall(String callee, int accountId, String callerId, Bundle options) {
		Account a;
		synchronized (this) {
			a = accounts.get((long) accountId);
		}
		if (a == null) {
			a = firstAccount();
		}
		// without a network on the device no INVITE leaves it (the gateway here is on loopback)
		if (a == null || !service.isConnectivityValid()) {
			return -1;
		}
		boolean video = options != null && options.getBoolean("opt_call_video", false);
		JSONObject reply = post("invite", "from", a.uri, "to", callee, "video", String
				.valueOf(video));
		if (code(reply) != 200) {
			return -1;
		}
		Call call = new Call();
		call.id = reply.optInt("callId");
		call.accId = a.dbId;
		call.remote = "<sip:" + callee + "@" + MobileMedicalApplication.IM_IP + ">";
		call.video = video;
		call.state = SipCallSession.InvState.CALLING;
		// the stack reports CALLING first, as the INVITE leaves
		service.onCallState(call.session());
		synchronized (this) {
			// the gateway's first states for this call may have been polled before its reply came back
			Call known = calls.get(call.id);
			if (known != null) {
				known.incoming = false;
				known.accId = call.accId;
				known.remote = call.remote;
				known.video = video;
				call = known;
			}
			calls.put(call.id, call);
		}
		if (call.state != SipCallSession.InvState.CALLING) {
			service.onCallState(call.session());
		}
		return call.id;
	}

	private int callAction(int callId, String action, int code, String target) {
		Call call = getStackCall(callId);
		if (call == null) {
			return -1;
		}
		Account a = firstAccount();
		JSONObject reply = post("call", "callId", String.valueOf(callId), "action", action,
				"code", String.valueOf(code), "target", target, "user", a == null ? "" : a.user);
		return code(reply) == 200 ? 0 : -1;
	}

	public int callAnswer(int callId, int code) {
		Call call = getStackCall(callId);
		int r = callAction(callId, "answer", code, null);
		if (r == 0 && call != null && code == 200) {
			applyState(call, "CONFIRMED", 200);
		}
		return r;
	}

	public int callHangup(int callId, int code) {
		Call call = getStackCall(callId);
		if (call == null) {
			return -1;
		}
		callAction(callId, "hangup", code, null);
		applyState(call, "DISCONNECTED", code == 0 ? 603 : code);
		return 0;
	}

	/** Ends the call on this side even when the server cannot be told. */
	public int callForceHangup(int callId, int code) {
		// Here this only checks that the call is known: it sends nothing and leaves the call's
		// state unchanged, whereas the native stack tears the call down.
		return getStackCall(callId) == null ? -1 : 0;
	}

	public int callHold(int callId) {
		Call call = getStackCall(callId);
		int r = callAction(callId, "hold", 0, null);
		if (r == 0) {
			call.media = SipCallSession.MediaState.LOCAL_HOLD;
			service.onCallState(call.session());
		}
		return r;
	}

	public int callReinvite(int callId, boolean unhold) {
		Call call = getStackCall(callId);
		int r = callAction(callId, "reinvite", 0, null);
		if (r == 0 && unhold) {
			call.media = SipCallSession.MediaState.ACTIVE;
			service.onCallState(call.session());
		}
		return r;
	}

	public int callXfer(int callId, String callee) {
		return callAction(callId, "xfer", 0, callee);
	}

	public int sendDtmf(int callId, int keyCode) {
		Call call = getStackCall(callId);
		if (call == null) {
			return -1;
		}
		char digit = keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9
				? (char) ('0' + keyCode - KeyEvent.KEYCODE_0)
				: keyCode == KeyEvent.KEYCODE_STAR ? '*' : keyCode == KeyEvent.KEYCODE_POUND ? '#' : '?';
		call.dtmf.append(digit);
		return callAction(callId, "dtmf", 0, String.valueOf(digit));
	}

	public void updateCallOptions(int callId, Bundle options) {
		Call call = getStackCall(callId);
		if (call != null && options != null && options.containsKey("opt_call_video")) {
			call.video = options.getBoolean("opt_call_video");
			service.onCallState(call.session());
		}
	}

	public void startRecording(int callId, int way) {
		Call call = getStackCall(callId);
		if (call != null) {
			call.recording = true;
			File file = new File(service.getFilesDir(), "call_" + callId + ".wav");
			recorders.put(callId, file);
			// no audio here: the recording is a WAV file (8 kHz, 16 bit, mono) without samples
			ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
			h.put("RIFF".getBytes()).putInt(36).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
					.putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
					.put("data".getBytes()).putInt(0);
			try {
				FileOutputStream out = new FileOutputStream(file);
				out.write(h.array());
				out.close();
			} catch (IOException e) {
				call.recording = false;
			}
			service.onCallState(call.session());
		}
	}

	public void stopRecording(int callId) {
		Call call = getStackCall(callId);
		recorders.remove(callId);
		if (call != null) {
			call.recording = false;
			service.onCallState(call.session());
		}
	}

	public void zrtpSASVerified(int callId) {
		Call call = getStackCall(callId);
		if (call != null) {
			call.sasVerified = true;
		}
	}

	public void zrtpSASRevoke(int callId) {
		Call call = getStackCall(callId);
		if (call != null) {
			call.sasVerified = false;
		}
	}

	/**
	 * Always 0 here, whereas the native stack reports the port's current signal levels.
	 */
	public long getRxTxLevel(int port) {
		return 0;
	}

	public void playWaveFile(String filePath, int loop, int slot) {
		// no audio device: nothing is played
	}

	/**
	 * This setter, confAdjustRxLevel and setPresence only store their values and nothing here
	 * reads them back. The native stack applies them to the media and the account.
	 */
	public void setEchoCancellation(boolean on) {
		echoCancellation = on;
	}

	public void confAdjustRxLevel(int port, float value) {
		rxLevels.put(port, value);
	}

	public void setPresence(SipManager.PresenceStatus status, String note, long expiry) {
		presence = status;
	}

	// ---- video (no engine: only the camera flag is kept) ----

	public void setCameraOpen(boolean open) {
		cameraOpen = open;
	}

	public void switchCamera(int callId) {
	}

	public void setVideoWindow(int callId, SurfaceView window, boolean local) {
	}
}
