/*
 * Runs the SIP stack behind a bound service. Registration results, incoming messages and
 * call-state changes come in from the stack, are written to content providers and are broadcast to
 * the screens. Stack work is posted to one HandlerThread, so tasks run one at a time in the order
 * they were posted. ReturnRunnable lets a binder caller block for a result for up to ten seconds.
 * Live calls are kept in a map keyed by call id, and several static fields carry per-call flags
 * that are reset when a call ends.
 */
package com.altara.phone.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.Toast;

import com.altara.phone.api.MediaState;
import com.altara.phone.api.SipCallSession;
import com.altara.phone.api.SipManager;
import com.altara.phone.api.SipMessage;
import com.altara.phone.api.SipProfile;
import com.altara.phone.api.SipUri;
import com.altara.phone.pjsip.PjSipService;
import com.altara.phone.ui.incall.InCallActivity;
import com.altara.phone.ui.messages.offlinedown.Request;
import com.altara.phone.ui.messages.offlinedown.RequestQueue;
import com.altara.phone.utils.CallsUtils;
import com.altara.phone.utils.PreferencesProviderWrapper;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.model.SipContentBean;
import com.zenvator.doctor.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The phone module's background service: keeps the SIP account registered, sends and receives
 * IM messages, and runs the calls. Screens bind to it and talk through ISipService
 * (SipServiceDispatcher); work on the stack runs on one worker thread.
 */
public class SipService extends Service {
	private static final String THIS_FILE = "zw doctor SipService";

	/**
	 * Registration sends REGISTERING before each attempt, while onRegistrationState sends SUCCESS
	 * or FAILED; onCallState sends INCOMING_CALL.
	 */
	public static final String ACTION_SIP_REGISTERING = "zenvator_sip_registering_receiver_doctor";
	public static final String ACTION_SIP_REGISTER_SUCCESS = "zenvator_sip_register_success_receiver_doctor";
	public static final String ACTION_SIP_REGISTER_FAILED = "zenvator_sip_register_failed_receiver_doctor";
	public static final String ACTION_INCOMING_CALL = "zenvator_incoming_call_receiver_doctor";
	/**
	 * Sent by callSystemPhone with the callee's numbers in the "mobile" extra.
	 */
	public static final String ACTION_SYSTEM_PHONE = "com.broadcast.systemphone";

	/**
	 * Static so the static camera helpers can reach the stack. Both fields are set in onCreate.
	 */
	public static PjSipService pjService;
	public static SipService singleton;
	/**
	 * Reset to false by onCallState once a call has ended.
	 */
	public static boolean ISMAKECALL = false;
	/** 1 when this side's call is a video call. */
	public static int SelfPhoneKey = 0;
	/** 1 when the other side's call is a video call. */
	public static int RemotePhoneKey = 0;
	/**
	 * Holds the username of the account in the latest registration attempt, set even if that
	 * attempt fails.
	 */
	public static String activityAccountImid = "";

	public PreferencesProviderWrapper prefsWrapper;
	public SipNotifications notificationManager;
	public RequestQueue requestQuene;
	public SipManager.PresenceStatus presence = SipManager.PresenceStatus.ONLINE;
	String calleeImid;
	float firstRxValue, firstTxValue, resultRxValue, resultTxValue;
	/**
	 * Guards bjxhStateHash, which maps an IM id to the last known state. onMessageReceived falls
	 * back to it when a body has no numeric cType.
	 */
	final Object bjxhStateLock = new Object();
	final Map<String, Integer> bjxhStateHash = new HashMap<String, Integer>();
	final Object offlineLock = new Object();

	final MediaState mediaState = new MediaState();
	/**
	 * Insertion order is kept, so getCalls lists calls in the order they first appeared. The map
	 * is guarded by synchronizing on itself because stack callbacks and binder threads both touch
	 * it.
	 */
	final Map<Integer, SipCallSession> calls = new LinkedHashMap<Integer, SipCallSession>();
	String imIp;
	String imFtp;
	boolean canUseCamera;
	/**
	 * A number marked by ignoreNextOutgoingCallFor; makeCallWithOptions clears it when that number
	 * is dialled.
	 */
	String ignoreNextOutgoing;
	String viewingFrom;
	/**
	 * IM id of the conversation on screen. Incoming messages from it are stored as read and raise
	 * no notice.
	 */
	String viewingImid;

	private SipServiceDispatcher binder;
	private HandlerThread executorThread;
	private Handler executor;
	private Handler mainHandler;

	/** A piece of work for the worker thread; nothing waits for it. */
	public abstract static class SipRunnable implements Runnable {
		/**
		 * Catching RuntimeException logs a failing task instead of letting the exception leave the
		 * worker's looper.
		 */
		protected abstract void doRun();

		@Override
		public void run() {
			try {
				doRun();
			} catch (RuntimeException e) {
				Logger.logError(THIS_FILE, "task failed: " + e);
			}
		}
	}

	/** A piece of work for the worker thread whose result the caller waits for. */
	public abstract static class ReturnRunnable extends SipRunnable {
		/**
		 * Counted down in both doRun and run; counting down a latch already at zero has no effect.
		 */
		private final CountDownLatch done = new CountDownLatch(1);
		private Object result;

		public ReturnRunnable(SipService service) {
			super();
		}

		protected abstract Object runWithReturn();

		@Override
		protected void doRun() {
			try {
				result = runWithReturn();
			} finally {
				done.countDown();
			}
		}

		@Override
		public void run() {
			try {
				super.run();
			} finally {
				done.countDown();
			}
		}

		public Object getResult() {
			try {
				// Waits at most ten seconds. After a timeout or an interrupt, result may still be
				// null, and the interrupt flag is set again for the caller.
				done.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return result;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		singleton = this;
		prefsWrapper = new PreferencesProviderWrapper(this);
		notificationManager = new SipNotifications(this);
		requestQuene = new RequestQueue(2, this, notificationManager);
		mainHandler = new Handler(Looper.getMainLooper());
		// A single worker thread serializes all stack work posted through execute and
		// executeAndWait.
		executorThread = new HandlerThread("SipService.Executor");
		executorThread.start();
		executor = new Handler(executorThread.getLooper());
		binder = new SipServiceDispatcher(this);
		pjService = new PjSipService(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command registers every active account again. START_STICKY asks the system to
		// recreate the service if it is killed.
		execute(new ReAddAccountsTask(binder));
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (pjService != null) {
			pjService.sipStop();
		}
		// Deleting every status row leaves no account shown as registered once the stack has
		// stopped.
		getContentResolver().delete(SipProfile.ACCOUNT_STATUS_URI, null, null);
		// Quitting the looper discards tasks still queued.
		executorThread.quit();
		if (singleton == this) {
			singleton = null;
		}
		super.onDestroy();
	}

	void execute(SipRunnable task) {
		executor.post(task);
	}

	Object executeAndWait(ReturnRunnable task) {
		// On the worker thread the task runs inline. Posting it would queue it behind the current
		// task, which could then only go on after the ten-second timeout.
		if (Looper.myLooper() == executor.getLooper()) {
			task.run();
		} else {
			executor.post(task);
		}
		return task.getResult();
	}

	// ---- accounts ----

	List<SipProfile> getActiveAccounts() {
		List<SipProfile> result = new ArrayList<SipProfile>();
		// Only rows with active = 1 are returned, each turned into a SipProfile.
		Cursor c = getContentResolver().query(SipProfile.ACCOUNT_URI, SipProfile.full_projection,
				"active=?", new String[] { "1" }, null);
		if (c != null) {
			while (c.moveToNext()) {
				result.add(new SipProfile(c));
			}
			c.close();
		}
		return result;
	}

	/** Registers every active account again (worker thread). */
	public void reAddAllAccounts() {
		// The stack is started before accounts are added to it.
		pjService.sipStart();
		List<SipProfile> accounts = getActiveAccounts();
		for (SipProfile acc : accounts) {
			setAccountRegistration(acc, 1, false);
		}
	}

	/** renew 1 registers the account, 0 unregisters it. */
	public void setAccountRegistration(SipProfile account, int renew, boolean forceReAdd) {
		if (account == null || account.id == SipProfile.INVALID_ID) {
			return;
		}
		if (renew == 0) {
			pjService.removeAccount(account.id);
			updateRegistrationStatus(account.id, 0, "unregistered", 0);
			return;
		}
		// The account's username is recorded before the connectivity check.
		activityAccountImid = account.username;
		sendBroadcast(new Intent(ACTION_SIP_REGISTERING));
		// SIP-style codes: 100 while registering, 503 when there is no network, 0 once
		// unregistered. The stack's later report overwrites this row through onRegistrationState.
		updateRegistrationStatus(account.id, 100, "registering", 0);
		if (!isConnectivityValid()) {
			updateRegistrationStatus(account.id, 503, "network unavailable", 0);
			return;
		}
		pjService.addAccount(account);
	}

	/** Called by the stack when a registration ends (code 200 with expires > 0 is success). */
	public void onRegistrationState(long accountId, int code, String reason, int expires) {
		updateRegistrationStatus(accountId, code, reason, expires);
		// Code 200 with expires 0 (an unregister) sends neither broadcast. Code 408 sends FAILED,
		// and 1xx codes send nothing.
		if (code == 200 && expires > 0) {
			sendBroadcast(new Intent(ACTION_SIP_REGISTER_SUCCESS));
			// Only the id and acc_id columns are loaded, and a new offline-message fetch thread
			// starts on each successful registration.
			SipProfile acc = SipProfile.getProfileFromDbId(this, accountId,
					new String[] { "id", "acc_id" });
			if (acc != null) {
				new OfflineMessageFetchThread(binder, acc.acc_id).start();
			}
		} else if (code >= 300) {
			sendBroadcast(new Intent(ACTION_SIP_REGISTER_FAILED));
		}
	}

	private void updateRegistrationStatus(long accountId, int code, String text, int expires) {
		ContentValues cv = new ContentValues();
		cv.put("id", accountId);
		cv.put("status_code", code);
		cv.put("status_text", text);
		cv.put("expires", expires);
		// The account id, cast to int, is also written as the pjsua id.
		cv.put("pjsua_id", (int) accountId);
		getContentResolver().update(SipProfile.ACCOUNT_STATUS_URI, cv, null, null);
		// Screens get the account id in the extra and can re-read its status row.
		Intent it = new Intent(SipManager.ACTION_SIP_REGISTRATION_CHANGED);
		it.putExtra("id", accountId);
		sendBroadcast(it);
	}

	void sipStop() {
		pjService.sipStop();
		getContentResolver().delete(SipProfile.ACCOUNT_STATUS_URI, null, null);
	}

	public boolean isConnectivityValid() {
		return CallsUtils.isNetworkConnected(this);
	}

	public void notifyUserOfMessage(final String msg) {
		// Toasts must be shown on the main thread, while callers may be on the worker.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(SipService.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/** Offers the callee's phone numbers for a call over the phone network. */
	public void callSystemPhone() {
		// Phones "123", "" and "456" give "123,456". With no callee IM id, an empty list is still
		// broadcast.
		StringBuilder numbers = new StringBuilder();
		if (!TextUtils.isEmpty(calleeImid)) {
			Cursor c = getContentResolver().query(SipMessage.BJXH_CONTACT_URI,
					new String[] { "phone" }, "im_id=?", new String[] { calleeImid }, null);
			if (c != null) {
				while (c.moveToNext()) {
					String phone = c.getString(0);
					if (!TextUtils.isEmpty(phone)) {
						if (numbers.length() > 0) {
							numbers.append(',');
						}
						numbers.append(phone);
					}
				}
				c.close();
			}
		}
		Intent it = new Intent(ACTION_SYSTEM_PHONE);
		it.putExtra("mobile", numbers.toString());
		sendBroadcast(it);
	}

	// ---- messages ----

	private static boolean isTextType(String mime) {
		// These types are stored as soon as they arrive.
		return "text/plain".equals(mime) || "text/card".equals(mime)
				|| "text/advice".equals(mime) || "text/arimage".equals(mime)
				|| "text/prompt".equals(mime);
	}

	/** Called by the stack for a SIP MESSAGE received for this account. */
	public void onMessageReceived(String from, String to, String body, String mimeType,
			String callId) {
		if ("noui/*".equals(mimeType)) {
			Intent it = new Intent(SipManager.ACTION_SIP_MESSAGE_RECEIVED);
			it.putExtra("sender", from);
			it.putExtra("body", body);
			it.putExtra("mime", mimeType);
			sendBroadcast(it);
			return;
		}
		from = SipUri.getCanonicalSipContact(from);
		to = SipUri.getCanonicalSipContact(to);
		SipContentBean bean = MessageUtils.getIMContent(body);
		String imid = MessageUtils.getImidFromSipContact(from);
		int state = 0;
		// A digits-only cType sets the state, so "3" gives 3. Otherwise the last state recorded
		// for this IM id is used, and 0 if there is none.
		if (bean != null && !TextUtils.isEmpty(bean.getcType())
				&& TextUtils.isDigitsOnly(bean.getcType())) {
			state = Integer.parseInt(bean.getcType());
		} else {
			synchronized (bjxhStateLock) {
				Integer s = bjxhStateHash.get(imid);
				state = s == null ? 0 : s;
			}
		}
		SipMessage msg = new SipMessage(from, to, callId, null, body, mimeType,
				System.currentTimeMillis(), SipMessage.MESSAGE_TYPE_INBOX, "<" + from + ">");
		msg.setRead(imid != null && imid.equals(viewingImid));
		msg.setBjxhState(state);
		msg.setContactImid(imid);
		// Text, phone and video-phone messages are inserted directly. Any other type is marked
		// with voice status 1 and handed to the download queue.
		if (isTextType(mimeType) || mimeType.startsWith("application/phone")
				|| mimeType.startsWith("application/videophone")) {
			getContentResolver().insert(SipMessage.MESSAGE_URI, msg.getContentValues());
		} else {
			msg.setVoiceStatus(1);
			Request request = new Request();
			request.setSipMessage(msg);
			requestQuene.queueRequest(request, false);
		}
		Intent it = new Intent(SipManager.ACTION_SIP_MESSAGE_RECEIVED);
		it.putExtra("sender", msg.getFrom());
		it.putExtra("body", msg.getBody());
		sendBroadcast(it);
		// Messages from the conversation on screen were marked read above, so they raise no
		// notice.
		if (!msg.getRead()) {
			notificationManager.showNotificationForMessage(msg);
		}
	}

	/** Stores an outgoing message (or updates the stored one) and returns its row id. */
	long storeOutgoing(long msgId, String to, String body, String mime, int state, String path) {
		// A msgId above 0 rewrites that existing row, for a resend. Otherwise a new queued row is
		// inserted, and its id is parsed from the last segment of the returned URI, or -1 if the
		// insert returned null.
		String canonTo = SipUri.getCanonicalSipContact(to);
		SipMessage msg = new SipMessage(SipMessage.SELF, canonTo, canonTo, body, mime,
				System.currentTimeMillis(), SipMessage.MESSAGE_TYPE_QUEUED, "<" + canonTo + ">");
		msg.setRead(true);
		msg.setBjxhState(state);
		msg.setContactImid(MessageUtils.getImidFromSipContact(canonTo));
		msg.setOPath(path);
		if (msgId > 0) {
			getContentResolver().update(SipMessage.MESSAGE_URI, msg.getContentValues(), "id=?",
					new String[] { String.valueOf(msgId) });
			return msgId;
		}
		android.net.Uri uri = getContentResolver().insert(SipMessage.MESSAGE_URI,
				msg.getContentValues());
		return uri == null ? -1 : Long.parseLong(uri.getLastPathSegment());
	}

	/** Marks a stored outgoing message as sent (type 2) or failed (type 5). */
	void setMessageSent(long msgId, boolean sent, String body) {
		ContentValues cv = new ContentValues();
		cv.put("type", sent ? SipMessage.MESSAGE_TYPE_SENT : SipMessage.MESSAGE_TYPE_FAILED);
		// A null body keeps the stored body and changes only the type.
		if (body != null) {
			cv.put("body", body);
		}
		getContentResolver().update(SipMessage.MESSAGE_URI, cv, "id=?",
				new String[] { String.valueOf(msgId) });
	}

	// ---- calls ----

	/** Called by the stack whenever a call changes state. */
	public void onCallState(SipCallSession call) {
		// The map and the broadcasts carry a SipCallSession built from call, not call itself.
		SipCallSession copy = new SipCallSession(call);
		synchronized (calls) {
			// An ended call leaves the map; any other state adds the call or replaces the entry
			// with the same id.
			if (copy.isAfterEnded()) {
				calls.remove(copy.getCallId());
			} else {
				calls.put(copy.getCallId(), copy);
			}
		}
		if (copy.getCallState() == SipCallSession.InvState.INCOMING) {
			RemotePhoneKey = copy.mediaHasVideo() ? 1 : 0;
			sendBroadcast(new Intent(ACTION_INCOMING_CALL));
		}
		// Both incoming and outgoing calls open the in-call screen. A new task is needed because
		// this context is a service.
		if (copy.getCallState() == SipCallSession.InvState.INCOMING
				|| copy.getCallState() == SipCallSession.InvState.CALLING) {
			Intent it = new Intent(this, InCallActivity.class);
			it.putExtra(SipManager.EXTRA_CALL_INFO, copy);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		}
		// Clears the per-call static flags and the callee once a call has ended.
		if (copy.isAfterEnded()) {
			ISMAKECALL = false;
			SelfPhoneKey = 0;
			RemotePhoneKey = 0;
			calleeImid = null;
		}
		Intent it = new Intent(SipManager.ACTION_SIP_CALL_CHANGED);
		it.putExtra(SipManager.EXTRA_CALL_INFO, copy);
		sendBroadcast(it);
	}

	SipCallSession[] getCalls() {
		synchronized (calls) {
			return calls.values().toArray(new SipCallSession[calls.size()]);
		}
	}

	SipCallSession getCall(int callId) {
		synchronized (calls) {
			return calls.get(callId);
		}
	}

	void broadcastMediaChanged() {
		sendBroadcast(new Intent(SipManager.ACTION_SIP_MEDIA_CHANGED));
	}

	// ---- video (the stand-in stack keeps the state) ----

	public static void openCamera() {
		// The camera helpers do nothing when no stack exists.
		if (pjService != null) {
			pjService.setCameraOpen(true);
		}
	}

	public static void closeCamera() {
		if (pjService != null) {
			pjService.setCameraOpen(false);
		}
	}

	public static void switchCamera(int callId) {
		if (pjService != null) {
			pjService.switchCamera(callId);
		}
	}

	public static void setVideoWindow(int callId, SurfaceView window, boolean local) {
		if (pjService != null) {
			pjService.setVideoWindow(callId, window, local);
		}
	}

}
