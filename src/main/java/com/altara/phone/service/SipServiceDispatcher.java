/*
 * Implements the binder interface that screens call. Stack operations become tasks on the
 * service's worker thread: those returning an int block through executeAndWait, while the rest are
 * posted and return at once. Audio and notification calls act on the calling thread and update the
 * service's shared fields. Messages are stored as queued rows before sending, and their rows are
 * marked sent or failed afterwards.
 */
package com.altara.phone.service;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.altara.phone.api.ISipService;
import com.altara.phone.api.SipCallSession;
import com.altara.phone.api.SipConfigManager;
import com.altara.phone.api.SipMessage;
import com.altara.phone.ui.messages.offlinedown.Request;
import com.altara.phone.utils.messages.IMconstant;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.prefs.UserPreferencesSource;

import java.io.File;

/**
 * The service's side of ISipService: each call becomes a task on the service's worker thread.
 */
class SipServiceDispatcher extends ISipService.Stub {
	final SipService service;

	SipServiceDispatcher(SipService service) {
		this.service = service;
	}

	/**
	 * Any non-Integer, including null from a wait that timed out, becomes -1.
	 */
	private static int intResult(Object o) {
		return o instanceof Integer ? (Integer) o : -1;
	}

	/**
	 * Wraps a stack call so that it runs on the worker thread while the binder caller waits for
	 * its result.
	 */
	private SipService.ReturnRunnable stack(final StackCall call) {
		return new SipService.ReturnRunnable(service) {
			@Override
			protected Object runWithReturn() {
				return call.run();
			}
		};
	}

	private interface StackCall {
		Object run();
	}

	// ---- calls ----

	@Override
	public void makeCallWithOptions(String callee, int accountId, String callerId, Bundle options) {
		// A dialled number that was marked to be ignored only has its mark cleared; the call is
		// queued either way.
		if (callee != null && callee.equals(service.ignoreNextOutgoing)) {
			service.ignoreNextOutgoing = null;
		}
		service.execute(new MakeCallTask(this, callee, options, accountId, callerId));
	}

	@Override
	public void makeCall(String callee, int accountId, String bjxhState) {
		makeCallWithOptions(callee, accountId, bjxhState, null);
	}

	@Override
	public void makeCallBjxhState(String uid, String imid, int bjxhState) {
		// The state update runs on its own thread, not on the worker.
		new BjxhStateUpdateThread(this, bjxhState, imid, uid).start();
	}

	@Override
	public int hangup(int callId, int status) {
		// Blocks until the hangup task returns or the ten-second wait runs out.
		return intResult(service.executeAndWait(new HangupCallTask(service, callId, status)));
	}

	@Override
	public int answer(final int callId, final int status) {
		return intResult(service.executeAndWait(stack(new StackCall() {
			public Object run() {
				return SipService.pjService.callAnswer(callId, status);
			}
		})));
	}

	@Override
	public int hold(final int callId) {
		return intResult(service.executeAndWait(stack(new StackCall() {
			public Object run() {
				return SipService.pjService.callHold(callId);
			}
		})));
	}

	@Override
	public int reinvite(final int callId, final boolean unhold) {
		return intResult(service.executeAndWait(stack(new StackCall() {
			public Object run() {
				return SipService.pjService.callReinvite(callId, unhold);
			}
		})));
	}

	@Override
	public int xfer(final int callId, final String callee) {
		return intResult(service.executeAndWait(stack(new StackCall() {
			public Object run() {
				return SipService.pjService.callXfer(callId, callee);
			}
		})));
	}

	@Override
	public int sendDtmf(final int callId, final int keyCode) {
		return intResult(service.executeAndWait(stack(new StackCall() {
			public Object run() {
				return SipService.pjService.sendDtmf(callId, keyCode);
			}
		})));
	}

	@Override
	public void startRecording(int callId, int way) {
		// Recording, option and ZRTP calls are posted and return without waiting.
		service.execute(new StartRecordingTask(this, callId, way));
	}

	@Override
	public void stopRecording(int callId) {
		service.execute(new StopRecordingTask(this, callId));
	}

	@Override
	public void updateCallOptions(int callId, Bundle options) {
		service.execute(new UpdateCallOptionsTask(this, callId, options));
	}

	@Override
	public void zrtpSASVerified(int callId) {
		service.execute(new ZrtpSasVerifiedTask(this, callId));
	}

	@Override
	public void zrtpSASRevoke(int callId) {
		service.execute(new ZrtpSasRevokeTask(this, callId));
	}

	private AudioManager audio() {
		return (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public void adjustVolume(SipCallSession callInfo, int direction, int flags) {
		audio().adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, direction, flags);
	}

	@Override
	public void setSpeakerphoneOn(boolean on) {
		audio().setSpeakerphoneOn(on);
		// The shared media state changes before the broadcast, so listeners that read it see the
		// new value.
		service.mediaState.isSpeakerphoneOn = on;
		service.broadcastMediaChanged();
	}

	@Override
	public void setMicrophoneMute(boolean on) {
		audio().setMicrophoneMute(on);
		service.mediaState.isMicrophoneMute = on;
		service.broadcastMediaChanged();
	}

	@Override
	public void setBluetoothOn(boolean on) {
		AudioManager am = audio();
		am.setBluetoothScoOn(on);
		service.mediaState.isBluetoothScoOn = on;
		service.broadcastMediaChanged();
	}

	@Override
	public SipCallSession[] getCalls() {
		return service.getCalls();
	}

	@Override
	public SipCallSession getCallInfo(int callId) {
		return service.getCall(callId);
	}

	@Override
	public SipCallSession getActiveCall() {
		SipCallSession found = null;
		// Prefers a CONFIRMED call, and otherwise takes the last ongoing call in map order. For
		// ringing A, confirmed B and ongoing C, it returns B; for only A and C, it returns C.
		for (SipCallSession call : service.getCalls()) {
			if (call.isOngoing()) {
				found = call;
				if (call.getCallState() == SipCallSession.InvState.CONFIRMED) {
					break;
				}
			}
		}
		return found;
	}

	@Override
	public String getCalleeImid() {
		return service.calleeImid;
	}

	@Override
	public int getSelfPhoneKey() {
		return SipService.SelfPhoneKey;
	}

	@Override
	public int getRemotePhoneKey() {
		return SipService.RemotePhoneKey;
	}

	/** True while a call is going on (a new one would be refused). */
	@Override
	public boolean isHaveOtherCall(boolean isVideoCall, String remoteImid) {
		// Both arguments are ignored; any ongoing call counts.
		return getActiveCall() != null;
	}

	@Override
	public int[] getRxVideoPhoneSize(int callId) {
		// Returns null if the size task had not finished within ten seconds.
		return (int[]) service.executeAndWait(new GetRxVideoSizeTask(service, callId));
	}

	@Override
	public void ignoreNextOutgoingCallFor(String number) {
		service.ignoreNextOutgoing = number;
	}

	// ---- messages ----

	@Override
	public void sendMessage(final String body, final String to, int accountId,
			final String mimeType, long msgId, int bjxhState) {
		// The queued row is written on the binder thread before the send is posted. The worker
		// then marks it sent on code 200 and failed on any other code.
		final long rowId = service.storeOutgoing(msgId, to, body, mimeType, bjxhState, null);
		service.execute(new SipService.SipRunnable() {
			@Override
			protected void doRun() {
				int code = SipService.pjService.sendMessage(to, body, System.currentTimeMillis(),
						mimeType);
				service.setMessageSent(rowId, code == 200, null);
			}
		});
	}

	@Override
	public void sendFileMessage(final String filePath, final String mimeType, final String from,
			final String to, final String times, int accountId, long msgId, final int bjxhState) {
		final String self = MessageUtils.getImidFromSipContact(from);
		final String imid = MessageUtils.getImidFromSipContact(to);
		final String cType = "" + bjxhState;
		// the doctor's name, as a text message carries it
		final String name = new UserPreferencesSource(service).getName();
		String body = MessageUtils.setIMContent("", name, self, imid, mimeType, filePath, "",
				cType, "", "", times, false);
		// The stored row keeps this first body with the local path, because setMessageSent is
		// given a null body.
		final long rowId = service.storeOutgoing(msgId, to, body, mimeType, bjxhState, filePath);
		service.execute(new SipService.SipRunnable() {
			@Override
			protected void doRun() {
				File file = new File(filePath);
				// A missing file or a failed upload marks the row failed, and nothing is sent.
				String url = file.exists() ? IMconstant.uploadFile(service, file, mimeType) : null;
				if (url == null) {
					service.setMessageSent(rowId, false, null);
					return;
				}
				String tUrl = "";
				// Only images reuse the upload URL as a thumbnail: "image/jpeg" gets tUrl = url,
				// while "audio/amr" gets an empty tUrl.
				if (mimeType.startsWith("image/")) {
					tUrl = url;
				}
				String sent = MessageUtils.setIMContent("", name, self, imid, mimeType,
						file.getName(), "", cType, url, tUrl, times, false);
				int code = SipService.pjService.sendMessage(to, sent, System.currentTimeMillis(),
						mimeType);
				service.setMessageSent(rowId, code == 200, null);
			}
		});
	}

	@Override
	public void sendMessageNoUI(final String body, final String to, int accountId,
			final String mimeType) {
		service.execute(new SipService.SipRunnable() {
			@Override
			protected void doRun() {
				// Stores no row and ignores the result code.
				SipService.pjService.sendMessage(to, body, System.currentTimeMillis(), mimeType);
			}
		});
	}

	@Override
	public void sendGroupchatCommand(String command, String participants, int accountId,
			String mimeType) {
		service.execute(new SendGroupMessageTask(this, participants, command,
				System.currentTimeMillis(), mimeType));
	}

	@Override
	public void reDownload(int msgId) {
		// Reloads the stored message by id and queues it for download again; an unknown id does
		// nothing.
		Cursor c = service.getContentResolver().query(SipMessage.MESSAGE_URI, null, "id=?",
				new String[] { String.valueOf(msgId) }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				Request request = new Request();
				request.setSipMessage(new SipMessage(c));
				service.requestQuene.queueRequest(request, true);
			}
			c.close();
		}
	}

	// ---- accounts and stack ----

	@Override
	public void reAddAllAccounts() {
		service.execute(new ReAddAccountsTask(this));
	}

	@Override
	public void askThreadedRestart() {
		service.execute(new SipService.SipRunnable() {
			@Override
			protected void doRun() {
				// Stopping and re-adding run in one task, so no other stack task runs between
				// them.
				service.sipStop();
				service.reAddAllAccounts();
			}
		});
	}

	@Override
	public void sipStop() {
		service.execute(new SipService.SipRunnable() {
			@Override
			protected void doRun() {
				service.sipStop();
			}
		});
	}

	@Override
	public String getActivityAccountImid() {
		return SipService.activityAccountImid;
	}

	@Override
	public void setIMIP(String ip) {
		service.imIp = ip;
	}

	@Override
	public String getIMIP() {
		return service.imIp;
	}

	@Override
	public void setIMFTP(String ftp) {
		service.imFtp = ftp;
	}

	@Override
	public String getIMFTP() {
		return service.imFtp;
	}

	@Override
	public void judgeCameraPermission(boolean canUseCamera) {
		service.canUseCamera = canUseCamera;
		// The camera permission is also saved as the use_video preference.
		SipConfigManager.setPreferenceBooleanValue(service, "use_video", canUseCamera);
	}

	// ---- notifications ----

	@Override
	public void showNotifation(String action) {
		service.notificationManager.showRegisteredNotification(action, null);
	}

	@Override
	public void showNotifationForNJ(String action, String target) {
		service.notificationManager.showRegisteredNotification(action, target);
	}

	@Override
	public void clearAllNotification() {
		// The ongoing registered notice stays.
		service.notificationManager.cancelMessages();
		service.notificationManager.cancelMissedCalls();
	}

	@Override
	public void clearMessagesByNumNotification(String number) {
		// The number is ignored. Messages share one notice id, so every message notice is cleared.
		service.notificationManager.cancelMessages();
	}

	@Override
	public void clearMissCallByNumNotification(String number) {
		service.notificationManager.cancelMissedCalls();
	}

	@Override
	public void setViewingMessageFrom(String from) {
		service.viewingFrom = from;
	}

	@Override
	public void setViewingMessageImid(String imid) {
		// An empty id becomes null, so no incoming message counts as being viewed.
		service.viewingImid = TextUtils.isEmpty(imid) ? null : imid;
	}
}
