/*
 * Carries one chat message between the messages table and the rest of the app. The Cursor
 * constructor reads a row and tolerates missing columns. getContentValues writes the row back
 * under the same column names, so a round trip keeps every field except id. Direction depends on
 * the sender: SELF marks a message sent from this device, and isOutgoing drives getRemoteNumber
 * and getDisplayName. MessageUtils parses the JSON body on demand, and the raw text is the
 * fallback.
 */
package com.altara.phone.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.model.SipContentBean;

/**
 * One row of the module's "messages" table: an IM message sent or received over SIP.
 * The body is the JSON text built by MessageUtils.setIMContent.
 */
public class SipMessage {
	/**
	 * Sender value for messages written from this device; isOutgoing ignores case when matching
	 * it, so "self" also counts.
	 */
	public static final String SELF = "SELF";

	/**
	 * Every URI here uses the authority from SipProfile, so DBProvider's matcher resolves each of
	 * them.
	 */
	private static final String BASE = "content://" + SipProfile.AUTHORITY + "/";
	public static final Uri MESSAGE_URI = Uri.parse(BASE + "messages");
	public static final Uri MESSAGE_REBOT_URI = Uri.parse(BASE + "message_rebot");
	/** Messages of one conversation (with a selection), or the conversation list (without). */
	public static final Uri THREAD_URI = Uri.parse(BASE + "thread");
	public static final Uri THREADS_URI = Uri.parse(BASE + "threads");
	public static final Uri BJXH_CONTACT_URI = Uri.parse(BASE + "bjxh_contact");
	public static final Uri CONTACT_ZX_URI = Uri.parse(BASE + "contact_zx");
	public static final Uri CONTACT_ZX_HOME_URI = Uri.parse(BASE + "contact_zx_home");
	public static final Uri CONTACT_JJJZ_URI = Uri.parse(BASE + "contact_jjjz");
	public static final Uri CONTACT_DYFZ_URI = Uri.parse(BASE + "contact_dyfz");
	public static final Uri CONTACT_HZ_URI = Uri.parse(BASE + "contact_hz");
	public static final Uri CONTACT_ZZ_URI = Uri.parse(BASE + "contact_zz");
	public static final Uri CONTACT_FRIEND_MSG_URI = Uri.parse(BASE + "contact_friend_msg");
	public static final Uri HOME_MESSAGE_URI = Uri.parse(BASE + "home_message");
	public static final Uri HOME_MESSAGE_AND_IM_URI = Uri.parse(BASE + "home_message_im");

	/** messages.type: received, sent, stored while offline (can be resent), sending. */
	public static final int MESSAGE_TYPE_INBOX = 1;
	/**
	 * DBProvider's thread selections treat 1 as received, and 2, 5 and 6 as outgoing.
	 */
	public static final int MESSAGE_TYPE_SENT = 2;
	public static final int MESSAGE_TYPE_QUEUED = 6;
	public static final int MESSAGE_TYPE_FAILED = 5;

	/**
	 * Stays -1 unless the message is read from a cursor; getContentValues never writes it, so the
	 * database picks the id on insert.
	 */
	private int id = -1;
	private String from;
	private String to;
	private String globalMsgId;
	private String contact;
	/**
	 * Stored as im_id; DBProvider adds no home-screen row for a message without it.
	 */
	private String contactImid;
	private String body;
	private String mimeType;
	private long date;
	private int type;
	private int status = 0;
	private boolean read = false;
	private String fullFrom;
	private int voiceStatus = 0;
	private int voiceIsPlay = 0;
	private byte[] icon;
	private String oPath;
	private String tPath;
	/**
	 * Consult state, stored as bjxh_state; DBProvider uses it to split one contact's conversation
	 * and unread count.
	 */
	private int bjxhState = 0;

	public SipMessage(String from, String to, String contact, String body, String mimeType,
			long date, int type, String fullFrom) {
		// Delegates with no global message id.
		this(from, to, null, contact, body, mimeType, date, type, fullFrom);
	}

	public SipMessage(String from, String to, String globalMsgId, String contact, String body,
			String mimeType, long date, int type, String fullFrom) {
		this.from = from;
		this.to = to;
		this.globalMsgId = globalMsgId;
		this.contact = contact;
		this.body = body;
		this.mimeType = mimeType;
		this.date = date;
		this.type = type;
		this.fullFrom = fullFrom;
	}

	public SipMessage(Cursor c) {
		// Accepts either id or _id, so rows queried through DBProvider's addId projection also
		// work; if neither column exists the id is -1.
		id = getInt(c, "id", getInt(c, "_id", -1));
		from = getString(c, "sender");
		to = getString(c, "receiver");
		globalMsgId = getString(c, "globalMsgId");
		contact = getString(c, "contact");
		contactImid = getString(c, "im_id");
		body = getString(c, "body");
		mimeType = getString(c, "mime_type");
		int i = c.getColumnIndex("date");
		// The helpers only read ints and strings, so date is read here; a missing column gives 0.
		date = i < 0 ? 0 : c.getLong(i);
		type = getInt(c, "type", 0);
		status = getInt(c, "status", 0);
		// Any nonzero value counts as read; a missing or NULL column counts as unread.
		read = getInt(c, "read", 0) != 0;
		fullFrom = getString(c, "full_sender");
		voiceStatus = getInt(c, "voice_status", 0);
		voiceIsPlay = getInt(c, "voice_play_status", 0);
		i = c.getColumnIndex("icon");
		// A missing icon column leaves icon null.
		icon = i < 0 ? null : c.getBlob(i);
		oPath = getString(c, "opath");
		tPath = getString(c, "tpath");
		bjxhState = getInt(c, "bjxh_state", 0);
	}

	private static String getString(Cursor c, String col) {
		// getColumnIndex returns -1 for an absent column, which yields null instead of an
		// exception.
		int i = c.getColumnIndex(col);
		return i < 0 ? null : c.getString(i);
	}

	private static int getInt(Cursor c, String col, int def) {
		int i = c.getColumnIndex(col);
		// A missing column and a NULL value both give def.
		return (i < 0 || c.isNull(i)) ? def : c.getInt(i);
	}

	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("sender", from);
		cv.put("receiver", to);
		cv.put("globalMsgId", globalMsgId);
		cv.put("contact", contact);
		cv.put("im_id", contactImid);
		cv.put("body", body);
		cv.put("mime_type", mimeType);
		cv.put("date", date);
		cv.put("type", type);
		cv.put("status", status);
		cv.put("read", read ? 1 : 0);
		cv.put("full_sender", fullFrom);
		cv.put("voice_status", voiceStatus);
		cv.put("voice_play_status", voiceIsPlay);
		// The icon is written only when set, so an update with no icon keeps the stored one, while
		// the null strings above are written as NULL.
		if (icon != null) {
			cv.put("icon", icon);
		}
		cv.put("opath", oPath);
		cv.put("tpath", tPath);
		cv.put("bjxh_state", bjxhState);
		return cv;
	}

	public boolean isOutgoing() {
		return SELF.equalsIgnoreCase(from);
	}

	/** The other side of the conversation. */
	public String getRemoteNumber() {
		// A message from SELF to 101 yields 101; a message from 102 yields 102.
		return isOutgoing() ? to : from;
	}

	public String getDisplayName() {
		// Incoming messages use fullFrom, which can carry a display name: "Ann" <sip:102@host>
		// shows as Ann, while sip:102@host shows as 102@host.
		return SipUri.getDisplayedSimpleContact(isOutgoing() ? to : fullFrom);
	}

	/** The "content" part of the JSON body, or the body itself when it is no such JSON. */
	public String getBodyContent() {
		// A null bean or null content falls back to the raw body, so plain-text bodies still show.
		SipContentBean bean = MessageUtils.getIMContent(body);
		if (bean == null || bean.getContent() == null) {
			return body;
		}
		return bean.getContent();
	}

	/** The "info" part of the JSON body (an error or status note), or null. */
	public String getErrorContent() {
		SipContentBean bean = MessageUtils.getIMContent(body);
		// Unlike getBodyContent, there is no fallback here: a body that does not parse gives null.
		return bean == null ? null : bean.getInfo();
	}

	public int getId() {
		return id;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getGlobalMsgId() {
		return globalMsgId;
	}

	public String getContact() {
		return contact;
	}

	public String getBody() {
		return body;
	}

	public String getMimeType() {
		return mimeType;
	}

	public long getDate() {
		return date;
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public boolean getRead() {
		return read;
	}

	public String getFullFrom() {
		return fullFrom;
	}

	public int getVoiceStatus() {
		return voiceStatus;
	}

	public int getVoiceIsPlay() {
		return voiceIsPlay;
	}

	public byte[] getIcon() {
		return icon;
	}

	public String getOPath() {
		return oPath;
	}

	public String getTPath() {
		return tPath;
	}

	public int getBjxhState() {
		return bjxhState;
	}

	public String getContactImid() {
		return contactImid;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setBjxhState(int bjxhState) {
		this.bjxhState = bjxhState;
	}

	public void setContactImid(String imid) {
		this.contactImid = imid;
	}

	public void setVoiceStatus(int voiceStatus) {
		this.voiceStatus = voiceStatus;
	}

	public void setIcon(byte[] icon) {
		this.icon = icon;
	}

	public void setOPath(String oPath) {
		this.oPath = oPath;
	}

	public void setTPath(String tPath) {
		this.tPath = tPath;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
