/*
 * Stores a SIP phone app's local data in one SQLite database: accounts and outgoing filters, chat
 * messages, a per-partner thread list, local contacts with their related values, a second contact
 * table with per-service flags, and home-screen message summaries. DBAdapter owns one
 * DatabaseHelper, created in the constructor. open() puts the writable database in the db field,
 * and the account and filter methods use that field. DatabaseHelper holds the schema strings and
 * most queries. Each of its methods calls getWritableDatabase() itself and returns cursors that
 * the caller must close. onCreate builds the schema, and onUpgrade migrates older versions and
 * then runs onCreate again.
 */
package com.altara.phone.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.altara.phone.api.SipProfile;
import com.altara.phone.models.Filter;
import com.altara.phone.ui.contacts.QdkContact;
import com.altara.phone.utils.Log;
import com.altara.phone.utils.messages.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Account, filter and friend-removal work goes through the db field. Contact and message reads are
 * handed to the inner helper.
 */
public class DBAdapter {

	private static final String THIS_FILE = "SIP DBAdapter";
	/**
	 * Created once in the constructor. close() closes it but keeps the reference, so a later
	 * open() reuses the same helper.
	 */
	private DatabaseHelper databaseHelper;
	/**
	 * Null until open() runs, or until insertAccount, removeAllAccounts or removeFriends fetches
	 * it lazily. getAccountForWizard, getNbrOfAccount, insertFilter, updateAccount and
	 * updatePassword use it without a null check.
	 */
	private SQLiteDatabase db;
	private final Context context;
	/**
	 * Tracks only open() and close() calls made on this adapter, not the real state of the
	 * connection.
	 */
	private boolean opened = false;

	/**
	 * Column names of the contact table, matching TABLE_CONTACT_CREATE. The helper reads and
	 * writes them through ContentValues.
	 */
	public final static String TABLE_CONTACT = "contact",
			CONTACT_ID = "_id", CONTACT_NAME = "name",
			CONTACT_ADDRESS = "address", CONTACT_T_ID = "t_id",
			CONTACT_EMAIL = "email", CONTACT_PHOTO = "photo",
			CONTACT_PHOTO_NAME = "photo_name", CONTACT_SIGNATURE = "signature",
			CONTACT_DATE = "date", CONTACT_REMARK_NAME = "remark_name";


	/**
	 * contact_rel has no key of its own. Its _id repeats contact._id, with one row per phone,
	 * email or remark phone.
	 */
	public final static String TABLE_CONTACT_REL = "contact_rel",
			CONTACT_REL_ID = "_id", CONTACT_REL_VAL = "val",
			CONTACT_REL_TYPE = "type", CONTACT_REL_ARG = "arg";

	/**
	 * Most names are columns of bjxh_contact. lastMessage, mime_type and readcount are not columns
	 * of that table; they are the aliases that the friend and service queries give to the latest
	 * message body, its type and the unread count.
	 */
	public final static String TABLE_BJXH_CONTACT = "bjxh_contact",
			BJXH_CONTACT_ID = "_id", BJXH_CONTACT_PHONE = "phone",
			BJXH_CONTACT_TYPE = "type", BJXH_CONTACT_NAME = "name",
			BJXH_CONTACT_REL = "rel", BJXH_CONTACT_IMG = "img",
			BJXH_CONTACT_REMARK = "remark", BJXH_CONTACT_IM_ID = "im_id",
			BJXH_CONTACT_STATUS = "status", BJXH_CONTACT_ADDRESS = "address",
			BJXH_CONTACT_CUSTOMER_ID = "customer_id",

			// 添加的字段
			BJXH_CONTACT_STATUS_REFERRAL = "status_referral",
			BJXH_CONTACT_STATUS_CONSULTATION = "status_consultation",
			BJXH_CONTACT_STATUS_CONSULT = "status_consult",
			BJXH_CONTACT_STATUS_JJJZ = "status_jjjz",
			BJXH_CONTACT_STATUS_DYFZ = "status_dyfz",

			BJXH_CONTACT_LAST_MESSAGE = "lastMessage",
			BJXH_CONTACT_LAST_MESSAGE_MIME_TYPE = "mime_type",
			BJXH_CONTACT_UNREAD_COUND = "readcount",

			BJXH_CONTACT_APPLY_TIME = "apply_time",
			BJXH_CONTACT_APPLY_MESSAGE = "apply_message",
			BJXH_CONTACT_APPLY_STATE = "apply_state",
			BJXH_CONTACT_APPLY_TYPE = "apply_type",

			BJXH_CONTACT_IS_REFERRAL_TYPE = "isReferral",
			BJXH_CONTACT_IS_CONSULTATION_TYPE = "isConsultation",
			BJXH_CONTACT_IS_CONSULT = "isConsult",
			BJXH_CONTACT_IS_JJJZ = "isJJJZ", BJXH_CONTACT_IS_DYFZ = "isDYFZ";

	/**
	 * Used both to build TABLE_HOME_MESSAGE_CREATE and in the home-message queries, so renaming a
	 * constant renames the column for new installs only.
	 */
	public static final String TABLE_HOME_MESSAGE = "home_message",
			HOME_MESSAGE_ID = "_id", HOME_MESSAGE_DATE = "date",
			HOME_MESSAGE_MSG_ID = "msg_id",
			HOME_MESSAGE_MSG_DESC = "msg_desc",
			HOME_MESSAGE_MSG_BIZ_TYPE = "msg_biz_type",
			HOME_MESSAGE_MSG_TITLE = "msg_title",
			HOME_MESSAGE_IS_SHOW_HOME = "is_show_home",
			HOME_MESSAGE_UNREAD_COUND = "readcount",
			HOME_MESSAGE_IMID = "im_id",
			HOME_MESSAGE_CUSTOMER_ID = "customer_id",
			HOME_MESSAGE_IMG = "img", HOME_MESSAGE_SENDER = "sender",
			HOME_MESSAGE_MIME_TYPE = "mime_type";

	public static final int ID_COLUMN_INDEX = 0;
	public static final int CALLER_NAME_COLUMN_INDEX = 1;
	public static final int CALLER_NUMBERLABEL_COLUMN_INDEX = 2;
	public static final int CALLER_NUMBERTYPE_COLUMN_INDEX = 3;
	public static final int DURATION_COLUMN_INDEX = 4;
	public static final int DATE_COLUMN_INDEX = 5;
	public static final int NEW_COLUMN_INDEX = 6;
	public static final int NUMBER_COLUMN_INDEX = 7;
	public static final int CALL_TYPE_COLUMN_INDEX = 8;

	/**
	 * Opens no database. The file is created or upgraded on the first getWritableDatabase() call.
	 */
	public DBAdapter(Context ctx) {
		this.context = ctx;
		databaseHelper = new DatabaseHelper(context);
	}

	/**
	 * Identifiers cannot be bound as SQL arguments, so the statement is built by concatenation.
	 * Existing rows get NULL or the type's DEFAULT in the new column.
	 */
	private static void addColumn(SQLiteDatabase db, String table, String column,
			String type) {
		db.execSQL("ALTER TABLE " + table + " ADD " + column + " " + type);
	}

	/**
	 * db keeps its old reference after this, so call open() again before using the adapter
	 * further.
	 */
	public void close() {
		databaseHelper.close();
		opened = false;
	}

	/**
	 * Returns the first accounts row whose wizard column equals the argument. A null wizard gives
	 * a blank profile without querying. When nothing matches, or the query throws SQLException, it
	 * returns a blank profile with only wizard set. Requires open().
	 */
	public SipProfile getAccountForWizard(String wizard) {
		SipProfile account;
		if (wizard == null) {
			account = new SipProfile();
		} else {
			try {
				Cursor cursor = db.query("accounts", // Table
						// Name
						SipProfile.full_projection, // all columns
						"wizard=?", // Selection
						new String[] { wizard }, // Selection args
						null, // no group
						null, // no having
						null); // Sort order

				// With several matches only the first is used, and with no ORDER BY which row
				// comes first is not fixed.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					account = new SipProfile(cursor);
					cursor.close();
					return account;
				}

				cursor.close();

			} catch (SQLException e) {
				Log.e("Exception on query", e.toString());
			}
			// Reached both when no row matched and after a logged SQLException.
			account = new SipProfile();
			account.wizard = wizard;
		}
		return account;
	}

	/**
	 * May return null when the helper's query throws. Otherwise the caller owns the cursor and
	 * must close it.
	 */
	public Cursor getAllfriends() {
		Log.e("DBAdapter", "getAllfriends 1");
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(context);

		}

		return databaseHelper.getAllFriendCursor();
	}

	public Cursor getHZfriends() {
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(context);
		}

		return databaseHelper.getHZCursor();
	}

	public List getListAccounts() {
		return getListAccounts(false);
	}

	/**
	 * Goes through the ContentResolver at SipProfile.ACCOUNT_URI rather than the db field, so
	 * open() is not needed. Each SipProfile is built from only the three projected columns. With
	 * onlyActive true, the selection is "active=?" with argument "1".
	 */
	public List getListAccounts(boolean onlyActive) {
		ArrayList<SipProfile> result = new ArrayList<SipProfile>();
		try {
			ContentResolver cr = context.getContentResolver();
			Cursor c = cr.query(SipProfile.ACCOUNT_URI, new String[] {
							"id", "acc_id",
							"username" }, onlyActive ? "active=?" : null,
					onlyActive ? new String[] { "1" } : null, null);

			if (c != null) {
				int nbr_of_acc = c.getCount();
				// On an empty cursor nbr_of_acc is 0 and the loop body never runs, so an empty
				// list is returned.
				c.moveToFirst();
				for (int i = 0; i < nbr_of_acc; i++) {
					result.add(new SipProfile(c));
					c.moveToNext();
				}

				// Close cursor
				c.close();
			}
		} catch (SQLException e) {
			Log.e("Exception on query", e.toString());
		}

		return result;
	}

	public int getNbrOfAccount() {
		return getNbrOfAccount(false);
	}

	/**
	 * With includeInactive false, only rows with active=1 are counted; with true, every account is
	 * counted. getNbrOfAccount() passes false. Requires open().
	 */
	public int getNbrOfAccount(boolean includeInactive) {
		String selection = null;
		String[] selectionArgs = null;

		// Without the flag only active accounts are counted
		if (!includeInactive) {
			selection = "active=?";
			selectionArgs = new String[] { "1" };
		}

		Cursor c = db.query("accounts", // Table Name
				new String[] { "id" }, //
				selection, // Select
				selectionArgs, // Selection args
				null, // no group
				null, // no having
				null // no order
				);

		int result = c.getCount();
		// Close cursor
		c.close();
		return result;
	}

	public Cursor getZZfriends() {

		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(context);
		}

		return databaseHelper.getZZCursor();
	}

	/**
	 * Returns the new row id, or -1 when insert fails. It also returns -1 when a
	 * NullPointerException is caught, for example from a null account.
	 */
	public long insertAccount(SipProfile account) {
		if (db == null) {
			db = databaseHelper.getWritableDatabase();
		}
		try {
			ContentValues cv = account.getDbContentValues();
			return db.insert("accounts", null, cv);
		}catch (NullPointerException e){
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Requires open(), because db is used without a null check.
	 */
	public long insertFilter(Filter filter) {
		ContentValues cv = filter.getDbContentValues();
		return db.insert("outgoing_filters", null, cv);
	}

	public boolean isOpen() {
		return opened;
	}

	/**
	 * The first getWritableDatabase() may run onCreate or onUpgrade before returning. Returns this
	 * so calls can be chained.
	 */
	public DBAdapter open() {
		db = databaseHelper.getWritableDatabase();
		opened = true;
		return this;
	}

	/**
	 * The where clause "1" is true for every row, so both tables are emptied. Filters are deleted
	 * before accounts.
	 */
	public void removeAllAccounts() {
		if (db == null) {
			db = databaseHelper.getWritableDatabase();
		}

		db.delete("outgoing_filters", "1", null);
		db.delete("accounts", "1", null);
	}

	/**
	 * Builds one placeholder per id, so {"a","b"} gives "customer_id IN (?,?)" bound to those
	 * values. Returns true when at least one bjxh_contact row was deleted.
	 */
	public boolean removeFriends(String[] senderId) {
		if (db == null) {
			db = databaseHelper.getWritableDatabase();
		}

		StringBuilder where = new StringBuilder("customer_id IN (");
		for (int i = 0; i < senderId.length; i++) {
			where.append(i == 0 ? "?" : ",?");
		}
		int res = db.delete("bjxh_contact", where.append(")").toString(), senderId);
		return res != 0;
	}

	/**
	 * Matches the row by account.id, concatenated into the clause. Returns true when at least one
	 * row changed. Requires open().
	 */
	public boolean updateAccount(SipProfile account) {
		boolean success = false;

		ContentValues cv = account.getDbContentValues();

		int row = db.update("accounts", cv, "id"
				+ "=" + account.id, null);

		if (row > 0) {
			success = true;
		}

		return success;

	}

	/**
	 * Writes pwd into the data column of every account whose username equals name, so accounts
	 * that share a username all change. Requires open().
	 */
	public boolean updatePassword(String name, String pwd) {
		boolean success = false;

		ContentValues cv = new ContentValues();
		cv.put("data", pwd);
		int row = db.update("accounts", cv,
				"username" + "=?", new String[] { name });

		if (row > 0) {
			success = true;
		}
		return success;

	}

	/**
	 * SQLiteOpenHelper caches the connection, so the repeated getWritableDatabase() calls in these
	 * methods share one database.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Raising this runs onUpgrade with the installed version as oldVersion.
		 */
		private static final int DATABASE_VERSION = 4;

		/**
		 * Several media and NAT columns default to -1, so rows inserted without those values read
		 * back as -1.
		 */
		private static final String TABLE_ACCOUNT_CREATE = "CREATE TABLE IF NOT EXISTS "//
				+ "accounts (" //
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"//
				+ "active INTEGER,"
				+ "wizard TEXT," //
				+ "display_name TEXT," //
				+ "priority INTEGER,"
				+ "acc_id TEXT NOT NULL," //
				+ "reg_uri TEXT,"

				// Auth info
				+ "identity TEXT,"
				+ "mwi_enabled BOOLEAN,"
				+ "publish_enabled INTEGER,"
				+ "reg_timeout INTEGER,"
				+ "ka_interval INTEGER,"
				+ "pidf_tuple_id TEXT," //
				+ "force_contact TEXT," //
				+ "allow_contact_rewrite INTEGER,"
				+ "contact_rewrite_method INTEGER,"
				+ "contact_params TEXT," //
				+ "contact_uri_params TEXT," //

				// Transport
				+ "transport INTEGER,"
				+ "default_uri_scheme TEXT,"
				+ "use_srtp INTEGER,"
				+ "use_zrtp INTEGER,"

				// Proxy header
				+ "proxy TEXT," //
				+ "reg_use_proxy INTEGER,"

				// Auth data
				+ "realm TEXT,"
				+ "scheme TEXT,"
				+ "username TEXT,"
				+ "datatype INTEGER,"
				+ "data TEXT,"//
				+ "initial_auth INTEGER,"
				+ "auth_algo TEXT,"
				+ "sip_stack INTEGER,"

				+ "vm_nbr TEXT,"

				+ "reg_dbr INTEGER,"
				+ "try_clean_reg INTEGER,"

				// RFC5626
				+ "use_rfc5626 INTEGER DEFAULT 1," + "rfc5626_instance_id TEXT,"
				+ "rfc5626_reg_id TEXT,"

				// Video
				+ "vid_in_auto_show INTEGER DEFAULT -1," + "vid_out_auto_transmit INTEGER DEFAULT -1,"

				// Media
				+ "rtp_port INTEGER DEFAULT -1,"
				+ "rtp_enable_qos INTEGER DEFAULT -1,"
				+ "rtp_qos_dscp INTEGER DEFAULT -1,"
				+ "rtp_bound_addr TEXT,"
				+ "rtp_public_addr TEXT,"

				// Android
				+ "android_group TEXT,"

				// More transport options
				+ "allow_via_rewrite INTEGER DEFAULT 0,"

				// NAT transport
				+ "sip_stun_use INTEGER DEFAULT -1," //
				+ "media_stun_use INTEGER DEFAULT -1," //
				+ "ice_cfg_use INTEGER DEFAULT -1," //
				+ "ice_cfg_enable INTEGER DEFAULT 0," //
				+ "turn_cfg_use INTEGER DEFAULT -1," //
				+ "turn_cfg_enable INTEGER DEFAULT 0," //
				+ "turn_cfg_server TEXT," //
				+ "turn_cfg_user TEXT," //
				+ "turn_cfg_pwd TEXT,"

				// IPV6
				+ "ipv6_media_use INTEGER DEFAULT 0," //
				+ "wizard_data TEXT"
				+ ");";

		private static final String TABLE_FILTERS_CREATE = "CREATE TABLE IF NOT EXISTS "
				+ "outgoing_filters (" //
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," //
				+ "priority INTEGER," //
				+ "account INTEGER," //
				+ "matches TEXT," //
				+ "replace TEXT," //
				+ "action INTEGER" //
				+ ");" //
				;

		/**
		 * The bjxh_state column separates message channels. The queries below pair it with contact
		 * flags: 1 with isConsult, 2 with isReferral, 3 with isConsultation, 4 with friend rows
		 * (type 1), 5 with isDYFZ and 6 with isJJJZ.
		 */
		private static final String TABLE_MESSAGES_CREATE = "CREATE TABLE IF NOT EXISTS "//
				+ "messages (" //
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"//
				+ "sender TEXT,"
				+ "receiver TEXT,"
				+ "opath TEXT,"//
				+ "tpath TEXT,"
				+ "globalMsgId TEXT,"
				+ "contact TEXT,"
				+ "im_id TEXT,"
				+ "customer_id TEXT,"
				+ "body TEXT,"
				+ "mime_type TEXT,"
				+ "type INTEGER,"
				+ "date INTEGER,"
				+ "status INTEGER,"
				+ "read BOOLEAN,"
				+ "full_sender TEXT,"
				+ "voice_status INTEGER,"
				+ "voice_play_status INTEGER default 0,"
				+ "icon BLOB,"
				+ "bjxh_state INTEGER default 0"//
				+ ");";

		/**
		 * Same columns as messages, but TRIGGERTHREADS fires only on the messages table, so
		 * inserts here add no thread.
		 */
		private static final String TABLE_MESSAGES_REBOT_CREATE = "CREATE TABLE IF NOT EXISTS "//
				+ "message_rebot (" //
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"//
				+ "sender TEXT,"
				+ "receiver TEXT,"
				+ "opath TEXT,"//
				+ "tpath TEXT,"
				+ "globalMsgId TEXT,"
				+ "contact TEXT,"
				+ "im_id TEXT,"
				+ "customer_id TEXT,"
				+ "body TEXT,"
				+ "mime_type TEXT,"
				+ "type INTEGER,"
				+ "date INTEGER,"
				+ "status INTEGER,"
				+ "read BOOLEAN,"
				+ "full_sender TEXT,"
				+ "voice_status INTEGER,"
				+ "voice_play_status INTEGER default 0,"
				+ "icon BLOB,"
				+ "bjxh_state INTEGER default 0"
				+ ");";

		/**
		 * Holds one row per conversation partner; TRIGGERTHREADS fills it.
		 */
		private static final String TABLETHREADS = "CREATE TABLE IF NOT EXISTS "
				+ "threads (msg_thread TEXT NOT NULL);";
		/**
		 * Joining on a._id=b._id gives one row per contact_rel value, so a contact with three
		 * related values comes back three times. createContacts reads columns 0 to 8 by position,
		 * so this select order must stay as it is.
		 */
		private String SQL_CONTACT_QUERY_BASE = "SELECT a._id"
				+ ",a.name"
				+ ",a.t_id"
				+ ",b.type"
				+ ",b.val"
				+ ",a.photo"
				+ ",a.photo_name"
				+ ",a.signature"
				+ ",a.remark_name FROM "
				+ "contact AS a,"
				+ "contact_rel AS b ";
		/**
		 * The one argument is the current user's id from getUserId(), which keeps the user's own
		 * contact out. The newest date comes first.
		 */
		private String SQL_CONTACT_QUERY_ALL = SQL_CONTACT_QUERY_BASE
				+ "WHERE a._id=b._id"
				+ " AND a.t_id!=?"
				+ " order by a.date DESC";
		private String SQL_CONTACT_QUERY_BY_ID = SQL_CONTACT_QUERY_BASE
				+ "WHERE a._id=b._id"
				+ " AND a._id=?";
		private String SQL_CONTACT_QUERY_BY_TEL = SQL_CONTACT_QUERY_BASE
				+ "WHERE a._id=b._id"
				+ " AND a.t_id=?";
		/**
		 * Takes five arguments: the user id, then the same LIKE pattern for name, remark name,
		 * t_id and related value.
		 */
		private String SQL_CONTACT_QUERY_BY_KEY = SQL_CONTACT_QUERY_BASE
				+ "WHERE a._id=b._id"
				+ " AND a.t_id!=?"
				+ " AND (a.name LIKE ?"
				+ " OR a.remark_name LIKE ?"
				+ " OR a.t_id LIKE ?"
				+ " OR b.val LIKE ?)"
				+ " order by a.date DESC";

		/**
		 * Caches getUserId()'s result once it is non-empty.
		 */
		private String mUserId;

		/**
		 * The partner is the receiver when sender is 'SELF' and the sender otherwise. A message
		 * from SELF to 1001 adds thread "1001" only if no such row exists, so threads holds no
		 * duplicates.
		 */
		private static final String TRIGGERTHREADS = "create trigger if not exists insert_threads_on_insert_messages "
				+ "after insert on messages "
				+ "when (case when new.sender='SELF' then new.receiver else new.sender end)"
				+ " not in(select msg_thread from threads where msg_thread=(case when new.sender='SELF' then new.receiver else new.sender end)) "
				+ "begin "
				+ "insert into threads values(case when new.sender='SELF' then new.receiver else new.sender end); "
				+ "end;";

		/**
		 * type defaults to 0, and apply_state and apply_type default to -1. The friend queries
		 * test these values, so a row inserted without them counts as neither a friend nor an
		 * application.
		 */
		private static final String TABLE_BJXH_CONTACT_CREATE = "CREATE TABLE IF NOT EXISTS "//
				+ "bjxh_contact (" //
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "phone TEXT,"
				+ "type INTEGER NOT NULL DEFAULT 0,"
				+ "name TEXT,"
				+ "rel INTEGER NOT NULL DEFAULT 0,"
				+ "img TEXT"
				+ ",remark TEXT,"
				+ "address TEXT,"
				+ "status TEXT,"

				+ "isReferral BLOB,"
				+ "isConsultation BLOB,"
				+ "isConsult BLOB,"
				+ "isJJJZ BLOB,"
				+ "isDYFZ BLOB,"

				+ "status_referral TEXT,"
				+ "status_consultation TEXT,"
				+ "status_consult TEXT,"
				+ "status_jjjz TEXT,"
				+ "status_dyfz TEXT,"

				+ "customer_id TEXT,"
				+ "im_id TEXT,"

				+ "apply_time TEXT,"
				+ "apply_message TEXT,"
				+ "apply_state INTEGER NOT NULL DEFAULT -1,"
				+ "apply_type INTEGER NOT NULL DEFAULT -1"
				+ ");";

		private static final String TABLE_CONTACT_CREATE = "CREATE TABLE IF NOT EXISTS "//
				+ "contact (" //
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"//
				+ "name TEXT NOT NULL,"
				+ "remark_name TEXT,"
				+ "address TEXT,"
				+ "t_id TEXT,"
				+ "email TEXT,"
				+ "photo BLOB,"
				+ "photo_name TEXT,"
				+ "signature TEXT,"
				+ "date INTEGER"
				+ ");";
		/**
		 * No primary key and no uniqueness, so update() must delete the old related rows before
		 * inserting new ones.
		 */
		private static final String TABLE_CONTACT_REL_CREATE = "CREATE TABLE IF NOT EXISTS "//
				+ "contact_rel (" //
				+ "_id INTEGER NOT NULL DEFAULT 0,"
				+ "val TEXT,"//
				+ "type INTEGER NOT NULL DEFAULT 0,"
				+ "arg TEXT"
				+ ");";

		private static final String TABLE_HOME_MESSAGE_CREATE = "CREATE TABLE IF NOT EXISTS "//
				+ "home_message (" //
				+ HOME_MESSAGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ HOME_MESSAGE_DATE + " INTEGER,"
				+ HOME_MESSAGE_MSG_ID + " TEXT,"
				+ HOME_MESSAGE_MSG_DESC + " TEXT,"
				+ HOME_MESSAGE_MSG_BIZ_TYPE + " TEXT,"
				+ HOME_MESSAGE_MSG_TITLE + " TEXT,"
				+ HOME_MESSAGE_IS_SHOW_HOME + " BLOB,"
				+ HOME_MESSAGE_UNREAD_COUND + " INTEGER NOT NULL DEFAULT 0,"
				+ HOME_MESSAGE_IMID + " TEXT,"//
				+ HOME_MESSAGE_CUSTOMER_ID + " TEXT,"//
				+ HOME_MESSAGE_IMG + " TEXT,"//
				+ HOME_MESSAGE_SENDER + " TEXT,"
				+ HOME_MESSAGE_MIME_TYPE + " TEXT"
				+ ");";

		/**
		 * Passing a null CursorFactory makes SQLite use its default cursors.
		 */
		DatabaseHelper(Context context) {
			super(context, "com.altara.phone.doctor.db", null, DATABASE_VERSION);

		}

		/**
		 * Address and email are always stored blank. _id and date are never set, so an update
		 * leaves date unchanged and an insert leaves it NULL.
		 */
		private ContentValues createContactContentValues(QdkContact contact) {
			ContentValues cv = new ContentValues();
			cv.put(CONTACT_NAME, contact.getName());
			cv.put(CONTACT_ADDRESS, "");
			cv.put(CONTACT_T_ID, contact.getDeId());
			cv.put(CONTACT_EMAIL, "");
			cv.put(CONTACT_PHOTO, contact.getContactIcon());
			cv.put(CONTACT_PHOTO_NAME, contact.getContactIconName());
			cv.put(CONTACT_SIGNATURE, contact.getSignature());
			cv.put(CONTACT_REMARK_NAME, contact.getRemarkName());
			return cv;
		}

		// Rel types: 0 phone, 1 email, 2 remark phone, -99 placeholder when empty
		private ArrayList createContactRelContentValues(QdkContact contact,
				long id) {
			// Related rows keep the given order: phones as type 0, emails as type 1, remark phones
			// as type 2.
			ArrayList list = new ArrayList();
			for (String p : (List<String>) contact.getPhoneList()) {
				ContentValues cv = new ContentValues();
				cv.put(CONTACT_REL_ID, id);
				cv.put(CONTACT_REL_VAL, p);
				cv.put(CONTACT_REL_TYPE, 0);
				list.add(cv);
			}

			for (String p : (List<String>) contact.getEmailList()) {
				ContentValues cv = new ContentValues();
				cv.put(CONTACT_REL_ID, id);
				cv.put(CONTACT_REL_VAL, p);
				cv.put(CONTACT_REL_TYPE, 1);
				list.add(cv);
			}

			for (String p : (List<String>) contact.getRemarkPhones()) {
				ContentValues cv = new ContentValues();
				cv.put(CONTACT_REL_ID, id);
				cv.put(CONTACT_REL_VAL, p);
				cv.put(CONTACT_REL_TYPE, 2);
				list.add(cv);
			}

			// The contact queries inner-join contact with contact_rel. A contact with no phones,
			// emails or remark phones therefore gets one placeholder row (value "", type -99) so
			// that it still shows up.
			if (list.size() < 1) {
				ContentValues cv = new ContentValues();
				cv.put(CONTACT_REL_ID, id);
				cv.put(CONTACT_REL_VAL, "");
				cv.put(CONTACT_REL_TYPE, -99);
				list.add(cv);
			}

			return list;
		}

		/**
		 * Merges the joined rows into one QdkContact per _id, keyed in cmap, and keeps the order
		 * in which each id is first seen. Rows for id 5 with a phone and an email give one contact
		 * with both. The name and other single fields are rewritten on each row with the same
		 * values. Always closes the cursor.
		 */
		private List createContacts(Cursor c) {
			List list = new ArrayList();
			HashMap cmap = new HashMap();
			if (c != null) {
				try {
					while (c.moveToNext()) {
						int id = c.getInt(0);
						QdkContact contact = (QdkContact) cmap.get(id);
						if (contact == null) {
							contact = new QdkContact();
							list.add(contact);
							cmap.put(id, contact);
						}

						contact.setId(id);
						contact.setName(c.getString(1));
						contact.setDeId(c.getString(2));
						contact.setContactIcon(c.getBlob(5));
						contact.setContactIconName(c.getString(6));
						contact.setSignature(c.getString(7));
						contact.setRemarkName(c.getString(8));

						// Column 3 is the related-value type and column 4 its value. A type that
						// matches none of the constants, such as the -99 placeholder, adds
						// nothing.
						int type = c
								.getInt(3);
						if (type == QdkContact.TYPE_PHONE) {
							contact.addPhone(c
									.getString(4));
						} else if (type == QdkContact.TYPE_EMAIL) {
							contact.addEmail(c
									.getString(4));
						} else if (type == QdkContact.TYPE_REMARK_PHONE) {
							contact.addRemarkPhone(c.getString(4));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}

			return list;
		}

		/**
		 * Friends are rows with type 1 and apply_type 0.
		 */
		public Cursor getFriendListCursor() {
			Cursor friendCursor = null;
			Log.e("DBAdapter", "getfriendListCursor");
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				friendCursor = db
						.rawQuery(
								"select _id, phone, type, name, img, customer_id, im_id, apply_time, apply_message, apply_state, apply_type from bjxh_contact where "
										+ "type = 1 and apply_type=0",

								null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return friendCursor;
		}

		/**
		 * Lists applications in three state pairs. The order is by apply_time, which is TEXT, so
		 * it is textual.
		 */
		public Cursor getNewFriendListCursor() {
			Cursor friendCursor = null;
			Log.e("DBAdapter", "getNewfriendListCursor");
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				friendCursor = db
						.rawQuery(
								"select _id, phone, type, name, img, customer_id, im_id, apply_time, apply_message,"
										+ " apply_state, apply_type from bjxh_contact "
										+ " where type = 1 and ((apply_type >0 and apply_state =0)" +
										" or (apply_type >=0 and apply_state =1)" +
										" or (apply_type =-1 and apply_state =2)) order by apply_time desc ",
								null);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return friendCursor;
		}

		/**
		 * The left join keeps friends with no state-4 messages; their lastMessage and date are
		 * NULL. With a bare max() in a grouped query, SQLite takes the other b columns from the
		 * row holding the newest date, so lastMessage is that newest message. readcount is NULL
		 * when the partner has no unread messages.
		 */
		public Cursor getAllFriendCursor() {
			Cursor friendCursor = null;
			Log.e("DBAdapter", "getAllfriendCursor");
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				friendCursor = db
						.rawQuery(
								"select x.*,y.readcount from ("
										+ "select a.*, b.body lastMessage, max(b.date) date, b.sender sender,"
										+ " b.receiver receiver, b.full_sender full_sender, b.mime_type mime_type, b.bjxh_state from"
										+ " bjxh_contact a left join messages b on (a.im_id = b.im_id and b.bjxh_state = 4) where a.type = 1 and a.apply_type >= 0 "
										+ " group by a.im_id order by date desc) as x left join "
										+ "(select count(*) as readcount,im_id from messages"
										+ " where read = 0 and bjxh_state = 4 group by messages.im_id) as y on x.im_id = y.im_id ",
										null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return friendCursor;
		}

		/**
		 * Uses an inner join, so a referral contact (type 0, isReferral 1) appears only once it
		 * has at least one state-2 message.
		 */
		public Cursor getZZCursor() {
			Cursor zzCursor = null;
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				zzCursor = db
						.rawQuery(
								"select x.*,y.readcount from (select a.* , b.body"
										+ " lastMessage ,max(b.date) date, b.sender sender,"
										+ " b.receiver receiver , b.full_sender full_sender,"
										+ " b.mime_type mime_type, b.bjxh_state from bjxh_contact a join"
										+ " messages b on (a.im_id=b.im_id and b.bjxh_state =2)"
										+ " where a.type = 0 and a.isReferral = 1 "
										+ "group by a.im_id order by date desc) as x left join (select count(*) as readcount,im_id"
										+ " from messages where read = 0 and bjxh_state = 2"
										+ " group by messages.im_id) as y on x.im_id = y.im_id",
								null);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return zzCursor;
		}

		/**
		 * Works like getZZCursor but for consultation contacts and state-3 messages, again with an
		 * inner join.
		 */
		public Cursor getHZCursor() {
			Cursor hzCursor = null;
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				hzCursor = db
						.rawQuery(
								"select x.*,y.readcount from (select a.* , b.body"
										+ " lastMessage ,max(b.date) date, b.sender sender,"
										+ " b.receiver receiver , b.full_sender full_sender,"
										+ " b.mime_type mime_type, b.bjxh_state from bjxh_contact a join"
										+ " messages b on (a.im_id=b.im_id and b.bjxh_state = 3)"
										+ " where a.type = 0 and a.isConsultation = 1 "
										+ "group by a.im_id order by date desc) as x left join (select count(*) as readcount,im_id"
										+ " from messages where read = 0 and bjxh_state = 3"
										+ " group by messages.im_id) as y on x.im_id = y.im_id",
								null);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return hzCursor;
		}

		// 添加主页信息
		public Cursor getHomeMessageAndIM() {
			// Keeps rows marked is_show_home=1 or with any date. SQLite sorts NULL below every
			// value, so in descending order undated rows come last.
			Cursor homeCursor = null;
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				homeCursor = db.rawQuery("select * from " + TABLE_HOME_MESSAGE
						+ " where " + HOME_MESSAGE_IS_SHOW_HOME + " = 1 or "
						+ HOME_MESSAGE_DATE + " is not NULL order by "
						+ HOME_MESSAGE_DATE + " desc", null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return homeCursor;
		}

		// 获取主页有未读消息的条数
		public Cursor getHomeUnReadCount() {
			// Returns one row with column cnt: the number of home rows that have a business type
			// and a positive unread count.
			Cursor homeCursor = null;
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				homeCursor = db.rawQuery("select count(*) as cnt from " + TABLE_HOME_MESSAGE
						+ " where " + HOME_MESSAGE_MSG_BIZ_TYPE + " is not null and " + HOME_MESSAGE_UNREAD_COUND
						+ " > 0", null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return homeCursor;
		}

		/**
		 * Left join on state-5 messages for contacts with isDYFZ 1. The same grouping rules as
		 * getAllFriendCursor apply, so contacts with no messages stay in the list.
		 */
		public Cursor getDYFZCursor() {
			Cursor dyfzCursor = null;
			Log.e("DBAdapter", "getDYFZCursor");
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				dyfzCursor = db
						.rawQuery(
								"select x.*,y.readcount from ("
										+ "select a.* , b.body lastMessage ,max(b.date) date, b.sender sender, b.receiver receiver ,"
										+ " b.full_sender full_sender, b.mime_type mime_type, b.bjxh_state from bjxh_contact a left join"
										+ " messages b on (a.im_id=b.im_id and b.bjxh_state = 5) where a.isDYFZ = 1 and a.type = 0"
										+ " group by a.im_id order by date desc) as x left join (select count(*) as readcount,im_id"
										+ " from messages where read = 0 and bjxh_state = 5"
										+ " group by messages.im_id) as y on x.im_id = y.im_id",
								null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return dyfzCursor;
		}

		// get 极简急诊
		public Cursor getJJJZCursor() {
			// Same shape as getDYFZCursor, for isJJJZ contacts and state-6 messages.
			Cursor jjjzCursor = null;
			Log.e("DBAdapter", "getDYFZCursor");
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				jjjzCursor = db
						.rawQuery(
								"select x.*,y.readcount from ("
										+ "select a.* , b.body lastMessage ,max(b.date) date, b.sender sender, b.receiver receiver ,"
										+ " b.full_sender full_sender, b.mime_type mime_type, b.bjxh_state from bjxh_contact a left join"
										+ " messages b on (a.im_id=b.im_id and b.bjxh_state = 6) where a.isJJJZ = 1 and a.type = 0"
										+ " group by a.im_id order by date desc) as x left join (select count(*) as readcount,im_id"
										+ " from messages where read = 0 and bjxh_state = 6"
										+ " group by messages.im_id) as y on x.im_id = y.im_id",
								null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return jjjzCursor;
		}

		// Latest DYFZ row, latest JJJZ row and all consult rows, newest first
		public Cursor getZXoneDYoneJZCursor() {
			// Joins three parts with UNION ALL. The DYFZ and JJJZ parts use max() without GROUP
			// BY, so each folds all flagged contacts into one row taken from the newest message.
			// readCount for that row is the total number of unread messages in the state. ifnull
			// keeps bjxh_state at 5 or 6 when no message exists. When no contact is flagged, the
			// aggregate still yields one all-NULL row, which the final im_id IS NOT NULL drops.
			// The consult part gives one row per contact.
			Cursor dyjzCursor = null;
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				dyjzCursor = db
						.rawQuery(
								"select z.* from ( select x.*, y.readCount from (select a.*, b.body lastMessage, max(b.date) "
										+ "date, b.sender sender, b.receiver receiver, b.full_sender full_sender, b.mime_type mime_type, ifnull(b.bjxh_state,5) as bjxh_state "
										+ "from bjxh_contact a left join messages b on (b.im_id = a.im_id and b.bjxh_state = 5) where "
										+ "a.isDYFZ = 1 and a.type = 0 "
										+ "order by date desc LIMIT 1) as x left join (select sum(cnt) as readCount from "
										+ "(select count(*) as cnt from messages where read= 0 and bjxh_state = 5 "
										+ "group by messages.im_id)) as y union all "
										+ "select x.*, y.readCount from (select a.*, b.body lastMessage, max(b.date) date, "
										+ "b.sender sender, b.receiver receiver, b.full_sender full_sender, b.mime_type mime_type, "
										+ "ifnull(b.bjxh_state,6) as bjxh_state from bjxh_contact a left join messages b on "
										+ "(b.im_id = a.im_id and b.bjxh_state = 6) where a.isJJJZ = 1 and a.type = 0 "
										+ "order by date desc LIMIT 1) as x left join (select sum(cnt) as readCount from "
										+ "(select count(*) as cnt from messages where read= 0 and bjxh_state = 6 "
										+ "group by messages.im_id)) as y union all "
										+ "select x.*, y.readcount from (select a.*, b.body lastMessage, max(b.date) date, "
										+ "b.sender sender, b.receiver receiver, b.full_sender full_sender, "
										+ "b.mime_type mime_type, b.bjxh_state from bjxh_contact a left join "
										+ "messages b on (b.im_id = a.im_id and b.bjxh_state = 1) where a.isConsult = 1 and a.type = 0 "
										+ "group by a.im_id order by date desc ) as x left join (select count(*) as readcount, im_id "
										+ "from messages where read = 0 and bjxh_state = 1 "
										+ "group by messages.im_id) as y on "
										+ "x.im_id = y.im_id ) as z where z.im_id is not NULL order by z.date desc",
								null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return dyjzCursor;
		}

		/**
		 * Per-contact list for consult contacts and state-1 messages; contacts without messages
		 * are kept through the left join.
		 */
		public Cursor getZXCursor() {
			Cursor zxCursor = null;
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				zxCursor = db.rawQuery("select x.*," + "y.readcount from"
										+ " (select a.*, b.body lastMessage, max(b.date) date, b.sender sender,"
										+ " b.receiver receiver, b.full_sender full_sender, b.mime_type mime_type,"
										+ " b.bjxh_state from bjxh_contact a"
										+ " left join messages b on (b.im_id = a.im_id and b.bjxh_state = 1) where a.isConsult = 1 and a.type = 0 group by a.im_id order by date desc)"
										+ " as x left join (select count(*) as readcount, im_id from messages"
										+ " where read = 0 and bjxh_state = 1 group by messages.im_id) as y on"
										+ " x.im_id = y.im_id",
								null);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return zxCursor;
		}

		// 急救加智，电园分诊，极简急诊未读消息
		public Cursor getZXUnreadCount() {
			// Returns one row, one column: the total unread count in states 1, 5, 6 and 7 for
			// type-0 contacts flagged consult, JJJZ or DYFZ. sum() gives NULL, not 0, when nothing
			// is unread.
			Cursor zxCursor = null;
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				zxCursor = db
						.rawQuery(
								"select sum(readcount) from (select y.readcount, x.* from "
										+ "(select a.*, b.body lastMessage, max(b.date) date, b.sender sender, b.receiver "
										+ "receiver, b.full_sender full_sender, b.mime_type mime_type, b.bjxh_state "
										+ "from bjxh_contact a left join messages b on (b.im_id = a.im_id and b.bjxh_state "
										+ "in (1,5,6,7)) where (a.type = 0 and a.isConsult = 1) = 1 or (a.type = 0 and a.isJJJZ = 1) "
										+ "or (a.type = 0 and a.isDYFZ = 1) "
										+ "group by a.im_id order by date desc) as x left join (select *, count(*) as readcount, "
										+ "im_id from messages where read = 0 and bjxh_state in "
										+ "(1,5,6,7) group by messages.im_id) as y "
										+ "on x.im_id = y.im_id)",
								null);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return zxCursor;
		}

		/**
		 * Starts from messages and left-joins contacts. The where clause on a.type and
		 * a.apply_type drops messages with no matching friend, so only friend conversations
		 * remain.
		 */
		public Cursor getFriendMsgCursor() {
			Cursor friendCursor = null;
			Log.e("DBAdapter", "getFriendMsgCursor");
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				friendCursor = db
						.rawQuery(
								"select x.*,y.readcount from ("
										+ "select a.*, b.body lastMessage, max(b.date) date, b.sender sender,"
										+ " b.receiver receiver, b.full_sender full_sender, b.mime_type mime_type, b.bjxh_state from"
										+ " messages b left join bjxh_contact a on (a.im_id = b.im_id and b.bjxh_state = 4) where a.type = 1 and a.apply_type >= 0 "
										+ " group by a.im_id order by date desc) as x left join "
										+ "(select count(*) as readcount,im_id from messages"
										+ " where read = 0 and bjxh_state = 4 group by messages.im_id) as y on x.im_id = y.im_id ",
										null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return friendCursor;
		}

		/**
		 * Returns one row holding the sum of unread state-4, 3 and 2 messages across friends,
		 * referral contacts and consultation contacts. The result is NULL when there are none.
		 */
		public Cursor getFriendUnreadCount() {
			Cursor countCursor = null;
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				countCursor = db.rawQuery("select sum(readcount) from (select y.readcount, x.*" +
						" from (select a.*, b.body lastMessage, max(b.date) date, b.sender sender, b.receiver receiver," +
						" b.full_sender full_sender, b.mime_type mime_type, b.bjxh_state" +
						" from bjxh_contact a left join messages b on (b.im_id = a.im_id and b.bjxh_state in (4,3,2))" +
						" where (a.type = 1 and a.apply_type >= 0) or (a.type = 0 and a.isReferral = 1)" +
						" or (a.type = 0 and a.isConsultation = 1)" +
						" group by a.im_id order by date desc" +
						") as x left join (select count(*) as readcount, im_id from messages" +
						" where read = 0 and bjxh_state in (4,3,2)" +
						" group by messages.im_id) as y on x.im_id = y.im_id)", null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return countCursor;
		}

		/**
		 * The arguments bind in order: bjxhState, then sender twice. Counts messages in that state
		 * whose im_id matches with type 1, or with type 6, 5 or 2.
		 */
		public Cursor getAllMsgCount(String sender, String bjxhState) {
			Cursor fullSender = null;
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				fullSender = db.rawQuery("select count(*) from messages where bjxh_state=?"
								+ " AND ((im_id=? AND type=1) OR (im_id=? AND type IN (6, 5, 2))) ORDER BY date asc",
						new String[]{bjxhState, sender, sender});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return fullSender;
		}

		/**
		 * Returns im_ids seen in messages with no bjxh_contact row. Grouping by full_sender gives
		 * one row per sender.
		 */
		public Cursor getCharers() {
			Cursor fullSender = null;
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				fullSender = db
						.rawQuery(
								"select im_id from messages where im_id not in (select im_id from bjxh_contact )"
										+ " group by full_sender",
								null);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return fullSender;
		}

		/**
		 * In one transaction, rewrites the contact row, deletes its related rows and inserts fresh
		 * ones from the current lists. Returns 1 on commit and 0 when no contact has that id.
		 */
		public int update(QdkContact contact) {
			SQLiteDatabase db = getWritableDatabase();
			int res = -1;
			contact.getName();
			db.beginTransaction();
			try {
				ContentValues cv = createContactContentValues(contact);
				res = db.update(TABLE_CONTACT, cv, " _id = ?",
						new String[]{"" + contact.getId()});
				// The return still runs finally, and since setTransactionSuccessful was never
				// called the transaction is rolled back.
				if (res < 1) {
					return res;
				}
				db.delete(TABLE_CONTACT_REL, " _id = ?",
						new String[]{"" + contact.getId()});
				ArrayList cvs = createContactRelContentValues(contact,
						contact.getId());
				for (ContentValues relValues : (ArrayList<ContentValues>) cvs) {
					db.insert(TABLE_CONTACT_REL, null, relValues);
				}

				db.setTransactionSuccessful();
				res = 1;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			return res;
		}

		/**
		 * Returns the new contact _id, or -1. Its related rows are stored under that returned id
		 * in the same transaction.
		 */
		public long addContact(QdkContact contact) {
			SQLiteDatabase db = getWritableDatabase();
			long res = -1;
			contact.getName();
			db.beginTransaction();
			try {

				ContentValues cv = createContactContentValues(contact);
				res = db.insert(TABLE_CONTACT, null, cv);
				ArrayList cvs = createContactRelContentValues(contact, res);
				for (ContentValues relValues : (ArrayList<ContentValues>) cvs) {
					db.insert(TABLE_CONTACT_REL, null, relValues);
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}

			return res;
		}

		/**
		 * Returns the number of contact rows deleted, 0 when the id is unknown. The related rows
		 * go in the same transaction.
		 */
		public int deleteContact(QdkContact contact) {
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			int res = -1;
			try {
				res = db.delete(TABLE_CONTACT, " _id = ?",
						new String[]{"" + contact.getId()});
				db.delete(TABLE_CONTACT_REL, " _id = ?",
						new String[]{"" + contact.getId()});

				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			return res;
		}

		/**
		 * Returns the number of contact rows removed. contact_rel is emptied in the same
		 * transaction.
		 */
		public int deleteAllContact() {
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			int res = -1;
			try {
				res = db.delete(TABLE_CONTACT, null, null);
				db.delete(TABLE_CONTACT_REL, null, null);

				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			return res;
		}

		public List getQdkContacts() {

			Cursor c = contactQueryAll();
			return createContacts(c);
		}

		public List getContactById(String id) {
			Cursor c = contactQueryById(id);
			return createContacts(c);
		}

		public List getContactByDeId(String deId) {
			Cursor c = contactQueryByTel(deId);
			return createContacts(c);
		}

		/**
		 * restrcitnos is pasted in as the whole WHERE condition, so the caller writes the full SQL
		 * condition. Only id, name and t_id of the first row are filled in. With no match an empty
		 * QdkContact is returned, never null.
		 */
		public QdkContact getContactByDeIdAndName(String restrcitnos) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor c = db.rawQuery("SELECT _id,name,t_id FROM contact where " + restrcitnos,
					null);
			QdkContact contact = new QdkContact();
			if (c != null) {
				if (c.moveToNext()) {
					int id = c.getInt(0);

					contact.setId(id);
					contact.setName(c.getString(1));
					contact.setDeId(c.getString(2));
				}
			}
			if (c != null) {
				c.close();
			}
			return contact;
		}

		/**
		 * Returns null for a null or empty key. Otherwise "li" becomes "%li%" for a substring
		 * match; % and _ typed in the key act as LIKE wildcards. Rows are raw joined rows, one per
		 * related value.
		 */
		public Cursor queryContactsByKey(String key) {
			if (TextUtils.isEmpty(key)) {
				return null;
			} else {

				SQLiteDatabase db = getWritableDatabase();
				String userId = getUserId();
				key = "%" + key + "%";
				return db.rawQuery(SQL_CONTACT_QUERY_BY_KEY,
						new String[]{userId, key, key, key, key});
			}
		}

		/**
		 * Filters in memory with a case-insensitive substring test on name, then t_id, then
		 * phones. When only phones match, the result holds a new contact with just id, name, t_id
		 * and the matching phones. With key "13", a contact named Ann with phones 139 and 150
		 * comes back with only 139. A null key returns an empty list.
		 */
		public List searchContactsByKey(String key) {
			List result = new ArrayList();
			if (key != null) {

				List<QdkContact> contacts = getQdkContacts();

				for (QdkContact contact : contacts) {
					if (contact.getName().toLowerCase()
							.contains(key.toLowerCase())) {
						result.add(contact);
					} else if (contact.getDeId().toLowerCase()
							.contains(key.toLowerCase())) {
						result.add(contact);
					} else {
						List<String> phones = contact.getPhoneList();
						List<String> tempPhones = new ArrayList();
						for (String p : phones) {
							if (p.toLowerCase().contains(key.toLowerCase())) {
								tempPhones.add(p);
							}
						}
						if (tempPhones.size() > 0) {
							QdkContact matchedContact = new QdkContact();
							matchedContact.setId(contact.getId());
							matchedContact.setName(contact.getName());
							matchedContact.setDeId(contact.getDeId());
							matchedContact.setPhoneList(tempPhones);
							result.add(matchedContact);
						}

					}
				}
			}

			return result;
		}

		/**
		 * Upserts into bjxh_contact. The first row whose phone or im_id matches is updated;
		 * otherwise a new row is inserted. A missing phone or im_id becomes "", so it can match
		 * rows whose column is the empty string.
		 */
		public void insertBJXHContact(ContentValues values) {
			String phone = (String) values.get(BJXH_CONTACT_PHONE);
			if (TextUtils.isEmpty(phone)) {
				phone = "";
			}

			String im_id = (String) values.get(BJXH_CONTACT_IM_ID);
			if (TextUtils.isEmpty(im_id)) {
				im_id = "";
			}

			SQLiteDatabase db = this.getWritableDatabase();

			Cursor c = null;
			try {
				c = db.rawQuery("select * from bjxh_contact where phone=? OR im_id=?",
						new String[]{phone, im_id});
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (c.getCount() == 0) {
				db.insert("bjxh_contact", null, values);
			} else {
				c.moveToFirst();
				String rowId = c.getString(c.getColumnIndex(BJXH_CONTACT_ID));
				db.update("bjxh_contact", values, BJXH_CONTACT_ID + "=?",
						new String[]{rowId});
			}
			c.close();
		}

		/**
		 * Upserts by business type, updating the first row with the same msg_biz_type. Values
		 * without a business type are ignored entirely.
		 */
		public void insertHomeMessage(ContentValues values) {
			String msgBiz = (String) values.get(HOME_MESSAGE_MSG_BIZ_TYPE);
			if (!TextUtils.isEmpty(msgBiz)) {
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor c = null;
				try {
					c = db.rawQuery("select * from " + TABLE_HOME_MESSAGE
							+ " where " + HOME_MESSAGE_MSG_BIZ_TYPE + "=?", new String[]{msgBiz});
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (c == null || c.getCount() == 0) {
					db.insert(TABLE_HOME_MESSAGE, null, values);
				} else {
					c.moveToFirst();
					String rowId = c.getString(c
							.getColumnIndex(HOME_MESSAGE_ID));
					db.update(TABLE_HOME_MESSAGE, values, HOME_MESSAGE_ID + "=?",
							new String[]{rowId});
				}
				if (c != null) {
					c.close();
				}
			}
		}

		/**
		 * 获取聊天记录表中的最后一条消息
		 */
		public Cursor getMsgThreads() {
			// Calls getMsgThreads(-1, -1): no limit, and the thread-table form of the query.
			return getMsgThreads(-1, -1);
		}

		public Cursor getMsgThreads(int limit) {
			return getMsgThreads(limit, -1);
		}

		/**
		 * Subquery m keeps one row per im_id with the latest date, read, message count and
		 * unreadcounter, where read 1 adds 0 and any other value adds 1. Subquery n is joined on
		 * date and im_id to fetch that latest body, so two messages sharing the newest date give
		 * two rows. Partners whose full_sender is one of the user's own acc_ids are left out.
		 */
		public Cursor getMsgThreads(int limit, int type) {

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor c = null;
			try {
				String s;
				if (type < 0) {
					s = "select b.*, a.* from threads a left outer join "
							+ "(select m.*, n.body, n.mime_type, n.im_id from"
							+ " (select rowid as _id, sender, full_sender, receiver, voice_status, icon,"
							+ " case when sender='SELF' then receiver else sender end"
							+ " as message_ordering, max(date) as date,min(read) as read, count(date) as counter, "
							+ "sum(case read when 1 then 0 else 1 end)"
							+ " as unreadcounter, im_id from messages group by im_id) m, (select im_id, body,"
							+ " mime_type, date, case when sender='SELF' then receiver else sender "
							+ "end as message_ordering from messages) n where m.date = n.date and m.im_id = n.im_id) "
							+ "b on a.msg_thread = b.message_ordering where b.full_sender not in (select acc_id from "
							+ "accounts) order by date desc ";

				} else {
					// With type 0 or more, the query starts from bjxh_contact rows of that type,
					// and type is concatenated straight into the SQL.
					s = "select c.name,c.im_id,c.phone,c.type,c.rel,c.img "
							+ ",b.*,"
							+ "a.*from bjxh_contact c left join "
							+ "(select m.*,n.body,n.mime_type,n.im_id "
							+ "from(select rowid as _id,sender,full_sender,receiver,voice_status,icon, "
							+ "case when sender='SELF' then receiver "
							+ "else sender end as message_ordering,max(date) as date,"
							+ "min(read) as read,count(date) as counter, "
							+ "sum(case read when 1 then 0 else 1 end) as unreadcounter,im_id from messages "
							+ "group by im_id) m, "
							+ "(select im_id, body, mime_type,date,case"
							+ " when sender='SELF' then receiver else sender end as "
							+ "message_ordering from messages) n "
							+ "where m.date=n.date and m.im_id=n.im_id) b on "
							+ "c.im_id = b.im_id "
							+ "and c.type=  "
							+ type
							+ " left join threads a where a.msg_thread = b.message_ordering "
							+ "and b.full_sender not in (select acc_id from "
							+ "accounts) " + "order by date desc ";

				}
				// A limit of 20 appends " limit 20". A limit of 0 or less appends nothing.
				c = db.rawQuery(s
						+ (limit > 0 ? (" limit " + limit) : ""),
						null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return c;
		}

		/**
		 * Uses the first active account's acc_id, passed through MessageUtils. When there is no
		 * active account the result is "", and an empty value fails the cache check, so every call
		 * queries again.
		 */
		private String getUserId() {
			if (!TextUtils.isEmpty(mUserId)) {
				return mUserId;
			}
			SQLiteDatabase db = this.getWritableDatabase();
			String id = "";
			Cursor c = db.rawQuery("SELECT acc_id FROM accounts WHERE active=1", null);

			if (c != null) {
				try {
					if (c.moveToNext()) {
						id = MessageUtils.pareseRemoteFromToNumber(c.getString(0));
					}
				} finally {
					c.close();
				}
			}

			mUserId = id;
			return id;

		}

		public Cursor contactQueryAll() {
			SQLiteDatabase db = getWritableDatabase();
			String userId = getUserId();
			return db.rawQuery(SQL_CONTACT_QUERY_ALL, new String[]{userId});
		}

		public Cursor contactQueryById(String id) {
			SQLiteDatabase db = getWritableDatabase();
			return db.rawQuery(SQL_CONTACT_QUERY_BY_ID, new String[]{id});
		}

		public Cursor contactQueryByTel(String tel) {
			SQLiteDatabase db = getWritableDatabase();
			return db.rawQuery(SQL_CONTACT_QUERY_BY_TEL, new String[]{tel});
		}

		/**
		 * The threads table must exist before the trigger, because the trigger's body reads it and
		 * inserts into it.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(TABLE_ACCOUNT_CREATE);
			db.execSQL(TABLE_FILTERS_CREATE);
			db.execSQL(TABLE_MESSAGES_CREATE);

			db.execSQL(TABLE_CONTACT_CREATE);
			db.execSQL(TABLE_CONTACT_REL_CREATE);

			db.execSQL(TABLE_BJXH_CONTACT_CREATE);

			// 添加主页列表
			db.execSQL(TABLE_HOME_MESSAGE_CREATE);

			db.execSQL(TABLE_MESSAGES_REBOT_CREATE);

			db.execSQL(TABLETHREADS);
			db.execSQL(TRIGGERTHREADS);
		}

		/**
		 * Versions below 3 gain the two apply columns (a failure is logged). The accounts table is
		 * then dropped and rebuilt, which deletes every account. Versions below 4 gain
		 * home_message. onCreate then creates whatever is missing, but IF NOT EXISTS never adds
		 * columns to tables that already exist.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(THIS_FILE, "kt Upgrading database from version " + oldVersion
					+ " to "
					+ newVersion);
			// 添加了两个字段
			if (oldVersion < 3) {
				try {
					db.execSQL("ALTER TABLE bjxh_contact ADD apply_time TEXT");
					db.execSQL("ALTER TABLE bjxh_contact ADD apply_message TEXT");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}

			if (oldVersion < 3) {
				db.execSQL("DROP TABLE IF EXISTS accounts");
				db.execSQL(TABLE_ACCOUNT_CREATE);
			}

			if (oldVersion < 4) {
				try {
					db.execSQL(TABLE_HOME_MESSAGE_CREATE);
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}

			}
			onCreate(db);
		}

	}
}
