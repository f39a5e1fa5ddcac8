/*
 * Declares the operations that screens call on the SIP service, grouped into calls, messages,
 * accounts and stack, and notifications. Each method is declared to throw RemoteException, as
 * binder interface methods are. Stub registers itself with attachInterface under DESCRIPTOR.
 * asInterface asks the binder it is given for that local interface and casts the result.
 */
package com.altara.phone.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the screens ask of the SIP service once bound: calls, IM messages, accounts and
 * notifications. The service runs in the app's own process, so the binder handed to a
 * connection is the service's Stub itself.
 */
public interface ISipService extends IInterface {

	// Calls
	void makeCallWithOptions(String callee, int accountId, String callerId, Bundle options) throws RemoteException;

	void makeCall(String callee, int accountId, String bjxhState) throws RemoteException;

	void makeCallBjxhState(String uid, String imid, int bjxhState) throws RemoteException;

	/**
	 * hangup and answer each take a status alongside the call id and return an int. The meaning of
	 * both values is set by the implementing service.
	 */
	int hangup(int callId, int status) throws RemoteException;

	int answer(int callId, int status) throws RemoteException;

	int hold(int callId) throws RemoteException;

	int reinvite(int callId, boolean unhold) throws RemoteException;

	int xfer(int callId, String callee) throws RemoteException;

	int sendDtmf(int callId, int keyCode) throws RemoteException;

	void startRecording(int callId, int way) throws RemoteException;

	void stopRecording(int callId) throws RemoteException;

	void updateCallOptions(int callId, Bundle options) throws RemoteException;

	void zrtpSASVerified(int callId) throws RemoteException;

	void zrtpSASRevoke(int callId) throws RemoteException;

	void adjustVolume(SipCallSession callInfo, int direction, int flags) throws RemoteException;

	void setSpeakerphoneOn(boolean on) throws RemoteException;

	void setMicrophoneMute(boolean on) throws RemoteException;

	void setBluetoothOn(boolean on) throws RemoteException;

	/**
	 * getCalls, getCallInfo and getActiveCall all hand back SipCallSession objects, the parcelable
	 * form of a call's state.
	 */
	SipCallSession[] getCalls() throws RemoteException;

	SipCallSession getCallInfo(int callId) throws RemoteException;

	SipCallSession getActiveCall() throws RemoteException;

	String getCalleeImid() throws RemoteException;

	int getSelfPhoneKey() throws RemoteException;

	int getRemotePhoneKey() throws RemoteException;

	/**
	 * isVideoCall and remoteImid are inputs to the check, so the answer depends on the kind of
	 * call being started and on the peer.
	 */
	boolean isHaveOtherCall(boolean isVideoCall, String remoteImid) throws RemoteException;

	int[] getRxVideoPhoneSize(int callId) throws RemoteException;

	void ignoreNextOutgoingCallFor(String number) throws RemoteException;

	// Messages
	void sendMessage(String body, String to, int accountId, String mimeType, long msgId, int bjxhState) throws RemoteException;

	void sendFileMessage(String filePath, String mimeType, String from, String to, String times, int accountId, long msgId, int bjxhState) throws RemoteException;

	void sendMessageNoUI(String body, String to, int accountId, String mimeType) throws RemoteException;

	void sendGroupchatCommand(String command, String participants, int accountId, String mimeType) throws RemoteException;

	void reDownload(int msgId) throws RemoteException;

	// Accounts and stack
	void reAddAllAccounts() throws RemoteException;

	void askThreadedRestart() throws RemoteException;

	void sipStop() throws RemoteException;

	String getActivityAccountImid() throws RemoteException;

	void setIMIP(String ip) throws RemoteException;

	String getIMIP() throws RemoteException;

	void setIMFTP(String ftp) throws RemoteException;

	String getIMFTP() throws RemoteException;

	void judgeCameraPermission(boolean canUseCamera) throws RemoteException;

	// Notifications
	void showNotifation(String action) throws RemoteException;

	void showNotifationForNJ(String action, String target) throws RemoteException;

	void clearAllNotification() throws RemoteException;

	void clearMessagesByNumNotification(String number) throws RemoteException;

	void clearMissCallByNumNotification(String number) throws RemoteException;

	void setViewingMessageFrom(String from) throws RemoteException;

	void setViewingMessageImid(String imid) throws RemoteException;

	/** Base of the service side; callers in the app's process get it back from asInterface. */
	abstract class Stub extends Binder implements ISipService {
		/**
		 * This string must match the one used by attachInterface and queryLocalInterface. A
		 * mismatch makes asInterface return null even for the service's own binder.
		 */
		private static final String DESCRIPTOR = "com.altara.phone.api.ISipService";

		public Stub() {
			// Registers this object as the local implementation for DESCRIPTOR, which
			// queryLocalInterface finds later.
			attachInterface(this, DESCRIPTOR);
		}

		public static ISipService asInterface(IBinder obj) {
			// A null binder yields null instead of throwing.
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ISipService) {
				return (ISipService) iin;
			}
			// The service is declared without a separate process, so no remote binder is expected.
			return null;
		}

		@Override
		public IBinder asBinder() {
			// The stub extends Binder, so it serves as its own binder object.
			return this;
		}
	}
}
