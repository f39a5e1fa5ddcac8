/*
 * Holds a snapshot of one call's state and carries it between components as a Parcelable. The copy
 * constructor, writeToParcel and the Parcel constructor each cover the same thirteen fields, and
 * the two parcel methods must keep the same order. The derived checks sort callState into
 * before-confirmed, ongoing or ended, and read mediaStatus for local or remote hold.
 */
package com.altara.phone.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of one call, handed from the service to the screens (extra "call_info").
 */
public class SipCallSession implements Parcelable {

	/** Invite session states, in the order the stack goes through them. */
	public static final class InvState {
		/**
		 * INVALID is also the initial callState, so a new session counts as ended under
		 * isAfterEnded until a state is set.
		 */
		public static final int INVALID = -1;
		public static final int NULL = 0;
		public static final int CALLING = 1;
		public static final int INCOMING = 2;
		public static final int EARLY = 3;
		public static final int CONNECTING = 4;
		public static final int CONFIRMED = 5;
		public static final int DISCONNECTED = 6;
	}

	/** Media states: none, active, held locally, held remotely, error. */
	public static final class MediaState {
		public static final int NONE = 0;
		public static final int ACTIVE = 1;
		public static final int LOCAL_HOLD = 2;
		public static final int REMOTE_HOLD = 3;
		public static final int ERROR = 4;
	}

	public static final int INVALID_CALL_ID = -1;

	/**
	 * Starts at INVALID_CALL_ID, which is -1, until setCallId assigns an id.
	 */
	protected int callId = INVALID_CALL_ID;
	protected int callState = InvState.INVALID;
	protected int mediaStatus = MediaState.NONE;
	protected int lastStatusCode = 0;
	protected String remoteContact;
	/**
	 * Defaults to SipProfile.INVALID_ID until setAccId runs.
	 */
	protected long accId = SipProfile.INVALID_ID;
	protected long callStart = 0;
	protected long connectStart = 0;
	protected boolean isIncoming;
	protected boolean isRecording;
	/**
	 * canRecord starts true and has no setter in this class. It changes only through the copy
	 * constructor, a parcel or a subclass.
	 */
	protected boolean canRecord = true;
	protected boolean mediaHasVideo;
	protected boolean zrtpSASVerified;

	public SipCallSession() {
	}

	/**
	 * Copies all thirteen fields. A new field must be added here and in both parcel methods.
	 */
	public SipCallSession(SipCallSession o) {
		callId = o.callId;
		callState = o.callState;
		mediaStatus = o.mediaStatus;
		lastStatusCode = o.lastStatusCode;
		remoteContact = o.remoteContact;
		accId = o.accId;
		callStart = o.callStart;
		connectStart = o.connectStart;
		isIncoming = o.isIncoming;
		isRecording = o.isRecording;
		canRecord = o.canRecord;
		mediaHasVideo = o.mediaHasVideo;
		zrtpSASVerified = o.zrtpSASVerified;
	}

	/**
	 * Reads in exactly the order writeToParcel writes: four ints, one string, three longs, then a
	 * five-element boolean array. A change on one side must be mirrored on the other, or the
	 * fields shift.
	 */
	protected SipCallSession(Parcel in) {
		callId = in.readInt();
		callState = in.readInt();
		mediaStatus = in.readInt();
		lastStatusCode = in.readInt();
		remoteContact = in.readString();
		accId = in.readLong();
		callStart = in.readLong();
		connectStart = in.readLong();
		// readBooleanArray needs an array of the written length, 5 here. Any other length makes it
		// throw.
		boolean[] flags = new boolean[5];
		in.readBooleanArray(flags);
		isIncoming = flags[0];
		isRecording = flags[1];
		canRecord = flags[2];
		mediaHasVideo = flags[3];
		zrtpSASVerified = flags[4];
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(callId);
		dest.writeInt(callState);
		dest.writeInt(mediaStatus);
		dest.writeInt(lastStatusCode);
		dest.writeString(remoteContact);
		dest.writeLong(accId);
		dest.writeLong(callStart);
		dest.writeLong(connectStart);
		// Positions 0 to 4 of this array are mapped back by the Parcel constructor; for example,
		// index 2 is canRecord.
		dest.writeBooleanArray(new boolean[] { isIncoming, isRecording, canRecord, mediaHasVideo,
				zrtpSASVerified });
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The framework uses this to rebuild sessions and arrays of them, such as the array returned
	 * by getCalls.
	 */
	public static final Parcelable.Creator<SipCallSession> CREATOR = new Parcelable.Creator<SipCallSession>() {
		public SipCallSession createFromParcel(Parcel in) {
			return new SipCallSession(in);
		}

		public SipCallSession[] newArray(int size) {
			return new SipCallSession[size];
		}
	};

	public int getCallId() {
		return callId;
	}

	public int getCallState() {
		return callState;
	}

	public int getMediaStatus() {
		return mediaStatus;
	}

	public int getLastStatusCode() {
		return lastStatusCode;
	}

	public String getRemoteContact() {
		return remoteContact;
	}

	public long getAccId() {
		return accId;
	}

	public long getCallStart() {
		return callStart;
	}

	public long getConnectStart() {
		return connectStart;
	}

	public boolean isIncoming() {
		return isIncoming;
	}

	public boolean isRecording() {
		return isRecording;
	}

	public boolean canRecord() {
		// Recording is offered only while the call is CONFIRMED (5), even when canRecord is true.
		return canRecord && callState == InvState.CONFIRMED;
	}

	public boolean mediaHasVideo() {
		return mediaHasVideo;
	}

	public boolean isZrtpSASVerified() {
		return zrtpSASVerified;
	}

	/**
	 * NULL (0), DISCONNECTED (6) and INVALID (-1) all count as ended.
	 */
	public boolean isAfterEnded() {
		return callState == InvState.DISCONNECTED || callState == InvState.NULL
				|| callState == InvState.INVALID;
	}

	/**
	 * Covers states 1 to 4 only. A CONFIRMED call is therefore neither before-confirmed nor ended.
	 */
	public boolean isBeforeConfirmed() {
		return callState == InvState.CALLING || callState == InvState.INCOMING
				|| callState == InvState.EARLY || callState == InvState.CONNECTING;
	}

	/**
	 * Every state outside the ended set counts as ongoing, so CALLING through CONFIRMED (1 to 5)
	 * all qualify.
	 */
	public boolean isOngoing() {
		return !isAfterEnded();
	}

	/**
	 * These checks compare against the nested MediaState codes, not the separate top-level
	 * MediaState class of the same package. Inside this class the nested name shadows that class.
	 */
	public boolean isLocalHeld() {
		return mediaStatus == MediaState.LOCAL_HOLD;
	}

	public boolean isRemoteHeld() {
		return mediaStatus == MediaState.REMOTE_HOLD;
	}

	// Setters used by the service when the stack reports a change.
	public void setCallId(int callId) {
		this.callId = callId;
	}

	public void setCallState(int callState) {
		this.callState = callState;
	}

	public void setMediaStatus(int mediaStatus) {
		this.mediaStatus = mediaStatus;
	}

	public void setLastStatusCode(int lastStatusCode) {
		this.lastStatusCode = lastStatusCode;
	}

	public void setRemoteContact(String remoteContact) {
		this.remoteContact = remoteContact;
	}

	public void setAccId(long accId) {
		this.accId = accId;
	}

	public void setCallStart(long callStart) {
		this.callStart = callStart;
	}

	public void setConnectStart(long connectStart) {
		this.connectStart = connectStart;
	}

	public void setIncoming(boolean incoming) {
		this.isIncoming = incoming;
	}

	public void setRecording(boolean recording) {
		this.isRecording = recording;
	}

	public void setMediaHasVideo(boolean video) {
		this.mediaHasVideo = video;
	}

	public void setZrtpSASVerified(boolean verified) {
		this.zrtpSASVerified = verified;
	}
}
