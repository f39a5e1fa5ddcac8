/*
 * Serves every content URI declared in SipMessage and SipProfile under one authority. MATCHER
 * turns a path into a code, and query, insert, update and delete each switch on that code. Plain
 * table paths pass projection, selection and arguments straight to SQLite, while
 * DBAdapter.DatabaseHelper methods build the contact views and counts. Account registration state
 * is not stored on disk but in the static ACCOUNT_STATUS map, which the dbclose call empties.
 * Writes outside the contact paths notify the URIs whose views read the changed table, and
 * inserting a message also writes its home-screen row.
 */
package com.altara.phone.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.altara.phone.api.SipMessage;
import com.altara.phone.api.SipProfile;
import com.altara.phone.ui.contacts.QdkContact;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.model.SipContentBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Content provider of the phone module's database (authority com.altara.phone.doctor.db):
 * accounts and their registration state, messages and conversations, contacts of the doctor
 * (bjxh_contact), the address book (contact/contact_rel) and the home screen rows.
 */
public class DBProvider extends ContentProvider {

	public static final String[] ACCOUNT_FULL_PROJECTION = SipProfile.full_projection;

	/** Conversations: messages of one contact, both directions. Arg: the contact. */
	public static final String MESSAGES_THREAD_SELECTION = "(sender=? AND type=1) OR (receiver=? AND type IN (6,5,2))";
	/** Conversation of one contact in one consult state. Args: state, imid, imid. */
	public static final String MESSAGES_THREAD_SELECTION_BY_STATE = "bjxh_state=? AND ((im_id=? AND type=1) OR (im_id=? AND type IN(6,5,2)))";

	/**
	 * Codes only need to be distinct within this class; several paths share one code, such as
	 * accounts and accounts/#.
	 */
	private static final int ACCOUNTS = 1, ACCOUNTS_STATUS = 2, MESSAGES = 3, MESSAGE_REBOT = 4,
			THREAD = 5, THREADS = 6, BJXH_CONTACT = 7, CONTACT_ZX = 8, CONTACT_ZX_HOME = 9,
			CONTACT_JJJZ = 10, CONTACT_DYFZ = 11, CONTACT_HZ = 12, CONTACT_ZZ = 13,
			CONTACT_FRIEND_MSG = 14, HOME_MESSAGE = 15, HOME_MESSAGE_IM = 16, CPK_INSERT = 17,
			CPK_UPDATE = 18, CPK_DELETE = 19, CPK_DELETE_ALL = 20, CPK_QUERY = 21,
			CPK_BY_TEL = 22, CPK_ALL = 23, CPK_BY_ID = 24, CPK_SEARCH = 25;

	/**
	 * An unmatched URI gives NO_MATCH, which every switch sends to its default branch, throwing
	 * IllegalArgumentException.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String a = SipProfile.AUTHORITY;
		MATCHER.addURI(a, "accounts", ACCOUNTS);
		// For accounts the id segment is accepted, but query, update and delete filter by the
		// selection alone.
		MATCHER.addURI(a, "accounts/#", ACCOUNTS);
		MATCHER.addURI(a, "accounts_status", ACCOUNTS_STATUS);
		// For status the id segment does select, because statusCursor and delete both read it.
		MATCHER.addURI(a, "accounts_status/#", ACCOUNTS_STATUS);
		MATCHER.addURI(a, "messages", MESSAGES);
		MATCHER.addURI(a, "message_rebot", MESSAGE_REBOT);
		MATCHER.addURI(a, "thread", THREAD);
		MATCHER.addURI(a, "threads", THREADS);
		MATCHER.addURI(a, "bjxh_contact", BJXH_CONTACT);
		MATCHER.addURI(a, "contact_zx", CONTACT_ZX);
		MATCHER.addURI(a, "contact_zx_home", CONTACT_ZX_HOME);
		MATCHER.addURI(a, "contact_jjjz", CONTACT_JJJZ);
		MATCHER.addURI(a, "contact_dyfz", CONTACT_DYFZ);
		MATCHER.addURI(a, "contact_hz", CONTACT_HZ);
		MATCHER.addURI(a, "contact_zz", CONTACT_ZZ);
		MATCHER.addURI(a, "contact_friend_msg", CONTACT_FRIEND_MSG);
		MATCHER.addURI(a, "home_message", HOME_MESSAGE);
		MATCHER.addURI(a, "home_message_im", HOME_MESSAGE_IM);
		MATCHER.addURI(a, "insertcpkcontact", CPK_INSERT);
		MATCHER.addURI(a, "updatecpkcontact", CPK_UPDATE);
		MATCHER.addURI(a, "deletecpkcontact", CPK_DELETE);
		MATCHER.addURI(a, "deletecpkcontacts", CPK_DELETE_ALL);
		MATCHER.addURI(a, "querycpkconcat", CPK_QUERY);
		MATCHER.addURI(a, "phone/query", CPK_BY_TEL);
		MATCHER.addURI(a, "all", CPK_ALL);
		// The * matches any one segment; the branch reads it back with getLastPathSegment as the
		// id or search key.
		MATCHER.addURI(a, "querybyid/*", CPK_BY_ID);
		MATCHER.addURI(a, "query/all/*", CPK_SEARCH);
	}

	/** Registration state per account id, kept while the process lives. */
	private static final Map<Long, ContentValues> ACCOUNT_STATUS = new HashMap<Long, ContentValues>();
	/**
	 * The column order must match the row arrays built in statusCursor.
	 */
	public static final String[] ACCOUNT_STATUS_PROJECTION = { "id", "status_code",
			"status_text", "expires", "pjsua_id" };

	/**
	 * Set to null by dbclose; helper() recreates it on next use.
	 */
	private DBAdapter.DatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DBAdapter.DatabaseHelper(getContext());
		return true;
	}

	/**
	 * Locks the same monitor as the close in call, so recreating and closing do not interleave.
	 */
	private synchronized DBAdapter.DatabaseHelper helper() {
		if (helper == null) {
			helper = new DBAdapter.DatabaseHelper(getContext());
		}
		return helper;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// dbclose closes the database and forgets all registration state; any other method name is
		// ignored and returns null.
		if ("dbclose".equals(method)) {
			synchronized (this) {
				if (helper != null) {
					helper.close();
					helper = null;
				}
			}
			synchronized (ACCOUNT_STATUS) {
				ACCOUNT_STATUS.clear();
			}
		}
		return null;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any path.
		return null;
	}

	private void notify(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	/**
	 * The thread and home views are computed from the messages table, so a change there must
	 * refresh all three.
	 */
	private void notifyMessages() {
		notify(SipMessage.MESSAGE_URI);
		notify(SipMessage.THREAD_URI);
		notify(SipMessage.HOME_MESSAGE_AND_IM_URI);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		DBAdapter.DatabaseHelper h = helper();
		SQLiteDatabase db = h.getReadableDatabase();
		Cursor c;
		switch (MATCHER.match(uri)) {
		case ACCOUNTS:
			c = db.query("accounts", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case ACCOUNTS_STATUS:
			c = statusCursor(uri);
			break;
		case MESSAGES:
			// zxUnreadCount is a keyword, not SQL: the helper builds the cursor, and the
			// projection and arguments are ignored.
			if ("zxUnreadCount".equals(selection)) {
				c = h.getZXUnreadCount();
			} else {
				// Without a sort order, rows come oldest first.
				c = db.query("messages", projection, selection, selectionArgs, null, null,
						sortOrder == null ? "date ASC" : sortOrder);
			}
			break;
		case MESSAGE_REBOT:
			c = db.query("message_rebot", projection, selection, selectionArgs, null, null,
					sortOrder == null ? "date ASC" : sortOrder);
			break;
		case THREAD:
			// With no selection, THREAD returns the same conversation list as THREADS.
			if (selection == null) {
				c = h.getMsgThreads();
			} else if ("allMsgCount".equals(selection)) {
				// args: the contact's imid, the consult state
				c = h.getAllMsgCount(selectionArgs[0], selectionArgs[1]);
			} else {
				// An explicit SQL selection reads raw messages, with _id added for cursor adapters
				// when no projection is given.
				c = db.query("messages", addId(projection), selection, selectionArgs, null, null,
						sortOrder == null ? "date ASC" : sortOrder);
			}
			break;
		case THREADS:
			c = h.getMsgThreads();
			break;
		case BJXH_CONTACT:
			c = db.query("bjxh_contact", projection, selection, selectionArgs, null, null,
					sortOrder);
			break;
		case CONTACT_ZX:
			c = h.getZXCursor();
			break;
		case CONTACT_ZX_HOME:
			c = h.getZXoneDYoneJZCursor();
			break;
		case CONTACT_JJJZ:
			c = h.getJJJZCursor();
			break;
		case CONTACT_DYFZ:
			c = h.getDYFZCursor();
			break;
		case CONTACT_HZ:
			c = h.getHZCursor();
			break;
		case CONTACT_ZZ:
			c = h.getZZCursor();
			break;
		case CONTACT_FRIEND_MSG:
			c = h.getFriendMsgCursor();
			break;
		case HOME_MESSAGE:
			c = db.query("home_message", projection, selection, selectionArgs, null, null,
					sortOrder);
			break;
		case HOME_MESSAGE_IM:
			c = h.getHomeMessageAndIM();
			break;
		case CPK_QUERY:
			// The projection is fixed; the caller's projection and sort order are ignored.
			c = db.query("contact", new String[] { "_id", "name", "t_id" }, selection,
					selectionArgs, null, null, null);
			break;
		case CPK_BY_TEL:
			c = h.contactQueryByTel(selection);
			break;
		case CPK_ALL:
			c = h.contactQueryAll();
			break;
		case CPK_BY_ID:
			c = h.contactQueryById(uri.getLastPathSegment());
			break;
		case CPK_SEARCH:
			c = h.queryContactsByKey(uri.getLastPathSegment());
			break;
		default:
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		if (c != null) {
			// Binding the cursor to the requested URI lets later notifyChange calls on that URI
			// refresh the result.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return c;
	}

	/** Cursor adapters need an _id column; messages call theirs "id". */
	private static String[] addId(String[] projection) {
		if (projection == null) {
			// Example: a null projection selects id AS _id plus every column, so each row carries
			// both id and _id.
			return new String[] { "id AS _id", "*" };
		}
		// A caller's own projection is returned unchanged and must include _id itself if an
		// adapter needs it.
		return projection;
	}

	private Cursor statusCursor(Uri uri) {
		MatrixCursor mc = new MatrixCursor(ACCOUNT_STATUS_PROJECTION);
		// accounts_status/3 yields "3" and keeps only the entry whose key matches it as text;
		// plain accounts_status keeps every entry.
		String idSegment = uri.getPathSegments().size() > 1 ? uri.getLastPathSegment() : null;
		synchronized (ACCOUNT_STATUS) {
			for (Map.Entry<Long, ContentValues> e : ACCOUNT_STATUS.entrySet()) {
				if (idSegment != null && !idSegment.equals(String.valueOf(e.getKey()))) {
					continue;
				}
				ContentValues cv = e.getValue();
				// Values missing from an entry come out as null cells.
				mc.addRow(new Object[] { e.getKey(), cv.getAsInteger("status_code"),
						cv.getAsString("status_text"), cv.getAsInteger("expires"),
						cv.getAsInteger("pjsua_id") });
			}
		}
		return mc;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		DBAdapter.DatabaseHelper h = helper();
		SQLiteDatabase db = h.getWritableDatabase();
		long id;
		switch (MATCHER.match(uri)) {
		case ACCOUNTS:
			// SQLite returns -1 on failure, which makes the method return null below.
			id = db.insert("accounts", null, values);
			notify(SipProfile.ACCOUNT_URI);
			break;
		case ACCOUNTS_STATUS:
			// values must carry id; if it is missing, unboxing throws NullPointerException.
			id = values.getAsLong("id");
			synchronized (ACCOUNT_STATUS) {
				// A copy is stored, so later changes to the caller's object do not reach the map.
				ACCOUNT_STATUS.put(id, new ContentValues(values));
			}
			notify(SipProfile.ACCOUNT_STATUS_URI);
			break;
		case MESSAGES:
			id = db.insert("messages", null, values);
			// Runs after the insert, so the unread count in putHomeMessage includes this message
			// when it is unread.
			putHomeMessage(h, db, values);
			notifyMessages();
			break;
		case MESSAGE_REBOT:
			id = db.insert("message_rebot", null, values);
			notify(SipMessage.MESSAGE_REBOT_URI);
			break;
		case BJXH_CONTACT:
			h.insertBJXHContact(values);
			// No row id is taken from the helper, so the returned URI ends in /0.
			id = 0;
			notify(SipMessage.BJXH_CONTACT_URI);
			notify(SipMessage.THREAD_URI);
			break;
		case HOME_MESSAGE:
			h.insertHomeMessage(values);
			id = 0;
			notify(SipMessage.HOME_MESSAGE_URI);
			notify(SipMessage.HOME_MESSAGE_AND_IM_URI);
			break;
		case CPK_INSERT:
			id = h.addContact(toContact(values));
			break;
		default:
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		// Example: inserting row 12 through messages gives .../messages/12; a negative id gives
		// null.
		return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
	}

	/**
	 * The latest chat message also stands on the home message list, as the row of its kind
	 * (msg_biz_type 10 for bjxh_state 5, 9 for state 6, else 0) with the contact's name (for a
	 * sender not among the contacts, the name his message carries), avatar and unread count in
	 * that state.
	 */
	private static void putHomeMessage(DBAdapter.DatabaseHelper h, SQLiteDatabase db, ContentValues m) {
		String imid = m.getAsString("im_id");
		Integer state = m.getAsInteger("bjxh_state");
		// A message without an im_id gets no home row.
		if (TextUtils.isEmpty(imid)) {
			return;
		}
		ContentValues cv = new ContentValues();
		// Example: state 5 gives "10", state 6 gives "9", and null or any other state gives "0";
		// the kinds are stored as strings.
		cv.put("msg_biz_type", state == null ? "0" : state == 5 ? "10" : state == 6 ? "9" : "0");
		cv.put("im_id", imid);
		cv.put("sender", m.getAsString("sender"));
		cv.put("msg_desc", m.getAsString("body"));
		cv.put("mime_type", m.getAsString("mime_type"));
		cv.put("date", m.getAsLong("date"));
		SipContentBean bean = MessageUtils.getIMContent(m.getAsString("body"));
		// Only a received message whose body parses gets a starting title, taken from its JSON
		// name; other messages start with none.
		cv.put("msg_title", bean != null && Integer.valueOf(SipMessage.MESSAGE_TYPE_INBOX)
				.equals(m.getAsInteger("type")) ? bean.getName() : null);
		// img and customer_id start out null, so a sender with no contact row still has those
		// keys.
		cv.putNull("img");
		cv.putNull("customer_id");
		Cursor c = db.query("bjxh_contact", new String[] { "name", "img", "customer_id" }, "im_id=?",
				new String[] { imid }, null, null, null);
		// A contact with this im_id overrides the title, avatar and customer id.
		if (c.moveToFirst()) {
			cv.put("msg_title", c.getString(0));
			cv.put("img", c.getString(1));
			cv.put("customer_id", c.getString(2));
		}
		c.close();
		c = db.rawQuery("select count(*) from messages where read=0 and im_id=? and bjxh_state=?",
				new String[] { imid, String.valueOf(state == null ? 0 : state) });
		cv.put("readcount", c.moveToFirst() ? c.getInt(0) : 0);
		c.close();
		h.insertHomeMessage(cv);
	}

	/**
	 * Builds the contact from the keys the contact paths expect; _id is optional and set only when
	 * present.
	 */
	private static QdkContact toContact(ContentValues v) {
		QdkContact contact = new QdkContact();
		Integer id = v.getAsInteger("_id");
		if (id != null) {
			contact.setId(id);
		}
		contact.setName(v.getAsString("name"));
		contact.setDeId(v.getAsString("deid"));
		contact.setContactIcon(v.getAsByteArray("contactIcon"));
		contact.setContactIconName(v.getAsString("contactIconName"));
		contact.setSignature(v.getAsString("signature"));
		contact.setRemarkName(v.getAsString("remark_name"));
		// mobile and remark_mobiles are comma-separated: "111,222" adds two phones.
		for (String p : split(v.getAsString("mobile"))) {
			contact.addPhone(p);
		}
		for (String p : split(v.getAsString("remark_mobiles"))) {
			contact.addRemarkPhone(p);
		}
		return contact;
	}

	private static String[] split(String s) {
		// Null or empty input gives no entries, rather than one empty string.
		return TextUtils.isEmpty(s) ? new String[0] : s.split(",");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		DBAdapter.DatabaseHelper h = helper();
		SQLiteDatabase db = h.getWritableDatabase();
		int count;
		switch (MATCHER.match(uri)) {
		case ACCOUNTS:
			count = db.update("accounts", values, selection, selectionArgs);
			notify(SipProfile.ACCOUNT_URI);
			break;
		case ACCOUNTS_STATUS: {
			// Merges into the existing entry, creating it if absent, so a partial update keeps
			// earlier fields; the count is always 1.
			Long id = values.getAsLong("id");
			synchronized (ACCOUNT_STATUS) {
				ContentValues cv = ACCOUNT_STATUS.get(id);
				if (cv == null) {
					cv = new ContentValues();
					ACCOUNT_STATUS.put(id, cv);
				}
				cv.putAll(values);
			}
			count = 1;
			notify(SipProfile.ACCOUNT_STATUS_URI);
			break;
		}
		case MESSAGES:
		// THREAD writes the same messages table as MESSAGES.
		case THREAD:
			count = db.update("messages", values, selection, selectionArgs);
			notifyMessages();
			break;
		case MESSAGE_REBOT:
			count = db.update("message_rebot", values, selection, selectionArgs);
			notify(SipMessage.MESSAGE_REBOT_URI);
			break;
		case BJXH_CONTACT:
			count = db.update("bjxh_contact", values, selection, selectionArgs);
			notify(SipMessage.BJXH_CONTACT_URI);
			notify(SipMessage.THREAD_URI);
			break;
		case HOME_MESSAGE:
			count = db.update("home_message", values, selection, selectionArgs);
			notify(SipMessage.HOME_MESSAGE_URI);
			notify(SipMessage.HOME_MESSAGE_AND_IM_URI);
			break;
		case CPK_UPDATE:
			count = h.update(toContact(values));
			break;
		default:
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		DBAdapter.DatabaseHelper h = helper();
		SQLiteDatabase db = h.getWritableDatabase();
		int count;
		switch (MATCHER.match(uri)) {
		case ACCOUNTS:
			count = db.delete("accounts", selection, selectionArgs);
			notify(SipProfile.ACCOUNT_URI);
			break;
		case ACCOUNTS_STATUS:
			synchronized (ACCOUNT_STATUS) {
				// With an id segment, one entry is removed; the # in the matcher guarantees
				// digits, so parseLong succeeds. Without an id segment, all entries are cleared
				// and their number is returned.
				if (uri.getPathSegments().size() > 1) {
					count = ACCOUNT_STATUS.remove(Long.parseLong(uri.getLastPathSegment())) == null ? 0 : 1;
				} else {
					count = ACCOUNT_STATUS.size();
					ACCOUNT_STATUS.clear();
				}
			}
			notify(SipProfile.ACCOUNT_STATUS_URI);
			break;
		case MESSAGES:
		case THREAD:
			count = db.delete("messages", selection, selectionArgs);
			notifyMessages();
			break;
		case THREADS:
			// With no selection, every message and thread is deleted, and only the messages are
			// counted.
			if (selection == null) {
				count = db.delete("messages", null, null);
				db.delete("threads", null, null);
			} else {
				// selection names the thread (msg_thread=?): drop its messages, then the thread
				count = db.delete("messages", "sender=? OR receiver=?", new String[] {
						selectionArgs[0], selectionArgs[0] });
				db.delete("threads", selection, selectionArgs);
			}
			notifyMessages();
			break;
		case MESSAGE_REBOT:
			count = db.delete("message_rebot", selection, selectionArgs);
			notify(SipMessage.MESSAGE_REBOT_URI);
			break;
		case BJXH_CONTACT:
			count = db.delete("bjxh_contact", selection, selectionArgs);
			notify(SipMessage.BJXH_CONTACT_URI);
			notify(SipMessage.THREAD_URI);
			break;
		case HOME_MESSAGE:
			count = db.delete("home_message", selection, selectionArgs);
			notify(SipMessage.HOME_MESSAGE_URI);
			notify(SipMessage.HOME_MESSAGE_AND_IM_URI);
			break;
		case CPK_DELETE: {
			QdkContact contact = new QdkContact();
			// The contact id comes from the first selection argument, not from SQL; a non-numeric
			// value throws NumberFormatException.
			contact.setId(Integer.parseInt(selectionArgs[0]));
			count = h.deleteContact(contact);
			break;
		}
		case CPK_DELETE_ALL:
			count = h.deleteAllContact();
			break;
		default:
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		return count;
	}
}
