/*
 * Keeps one SQLite database holding SIP accounts, outgoing filters, messages, a threads table,
 * local contacts with their linked values, and the bjxh_contact list. The outer class edits the
 * accounts and outgoing_filters tables through the handle that open() stores in db. The nested
 * DatabaseHelper creates and upgrades the schema. It also serves the contact, message-thread and
 * friend-list queries, each on a handle it fetches itself with getWritableDatabase. Both sides go
 * through the one helper instance made in the constructor, so close() closes the database they
 * share. getListAccounts reads accounts through the content resolver instead of the local handle.
 */
package com.altara.phone.db;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.PinyinHelper;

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
import java.util.Iterator;
import java.util.List;

public class DBAdapterSave {
	private final Context context;
	private DatabaseHelper databaseHelper;
	/**
	 * Set by open(), and lazily by insertAccount, removeAllAccounts and removeFriends.
	 * updatePassword, getNbrOfAccount, updateAccount, getAccountForWizard and insertFilter use it
	 * as it is, so one of those calls has to come first.
	 */
	private SQLiteDatabase db;

	private static final String THIS_FILE = "SIP ACC_DB";

	public static final String TABLE_CONTACT_REL = "contact_rel";
	public static final String TABLE_CONTACT = "contact";
	public static final String TABLE_BJXH_CONTACT = "bjxh_contact";

	public static final String CONTACT_ID = "_id";
	public static final String CONTACT_T_ID = "t_id";
	public static final String CONTACT_NAME = "name";
	public static final String CONTACT_ADDRESS = "address";
	public static final String CONTACT_EMAIL = "email";
	public static final String CONTACT_DATE = "date";
	public static final String CONTACT_PHOTO = "photo";
	public static final String CONTACT_PHOTO_NAME = "photo_name";
	public static final String CONTACT_SIGNATURE = "signature";
	public static final String CONTACT_REMARK_NAME = "remark_name";

	public static final String CONTACT_REL_ID = "_id";
	public static final String CONTACT_REL_VAL = "val";
	public static final String CONTACT_REL_TYPE = "type";
	public static final String CONTACT_REL_ARG = "arg";

	public static final String BJXH_CONTACT_ID = "_id";
	public static final String BJXH_CONTACT_PHONE = "phone";
	public static final String BJXH_CONTACT_TYPE = "type";
	public static final String BJXH_CONTACT_NAME = "name";
	public static final String BJXH_CONTACT_REL = "rel";
	public static final String BJXH_CONTACT_IMG = "img";
	public static final String BJXH_CONTACT_REMARK = "remark";
	public static final String BJXH_CONTACT_STATUS = "status";
	public static final String BJXH_CONTACT_ADDRESS = "address";
	public static final String BJXH_CONTACT_IS_REFERRAL_TYPE = "isReferral";
	public static final String BJXH_CONTACT_IS_CONSULTATION_TYPE = "isConsultation";
	public static final String BJXH_CONTACT_IS_CONSULT = "isConsult";
	public static final String BJXH_CONTACT_STATUS_REFERRAL = "status_referral";
	public static final String BJXH_CONTACT_STATUS_CONSULTATION = "status_consultation";
	public static final String BJXH_CONTACT_STATUS_CONSULT = "status_consult";
	public static final String BJXH_CONTACT_APPLY_TYPE = "apply_type";
	public static final String BJXH_CONTACT_CUSTOMER_ID = "customer_id";
	public static final String BJXH_CONTACT_STATUS_JJJZ = "status_jjjz";
	public static final String BJXH_CONTACT_STATUS_DYFZ = "status_dyfz";
	public static final String BJXH_CONTACT_IM_ID = "im_id";
	public static final String BJXH_CONTACT_IS_JJJZ = "isJJJZ";
	public static final String BJXH_CONTACT_IS_DYFZ = "isDYFZ";

	public static final String BJXH_CONTACT_LAST_MESSAGE = "lastMessage";
	public static final String BJXH_CONTACT_LAST_MESSAGE_MIME_TYPE = "mime_type";
	public static final String BJXH_CONTACT_UNREAD_COUND = "readcount";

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
	 * Follows only open() and close(); a handle obtained through the lazy null checks leaves it
	 * false.
	 */
	private boolean opened = false;

	public DBAdapterSave(Context ctx) {
		this.context = ctx;
		databaseHelper = new DatabaseHelper(context);
	}

	/**
	 * Returns this so construction and opening can be chained. The first getWritableDatabase call
	 * on the helper is where SQLiteOpenHelper runs onCreate or onUpgrade if the stored version
	 * differs from DATABASE_VERSION.
	 */
	public DBAdapterSave open() {
		db = databaseHelper.getWritableDatabase();
		opened = true;
		return this;
	}

	public boolean isOpen() {
		return opened;
	}

	/**
	 * Closes the helper's database, but db keeps its old reference. Because db is not null
	 * afterwards, the lazy null checks will not reopen it, so call open() again before using the
	 * db-based methods.
	 */
	public void close() {
		databaseHelper.close();
		opened = false;
	}

	/**
	 * Writes newPass into the data column of every account whose username equals oldUname. Returns
	 * true when at least one row changed, so several accounts sharing a username are all updated
	 * together.
	 */
	public boolean updatePassword(String oldUname, String newPass) {
		boolean ret = true;
		ContentValues args = new ContentValues();
		args.put("data", newPass);
		ret = db.update("accounts", args, "username=?",
				new String[] { oldUname }) > 0;
		return ret;
	}
	
	/*
	 * Methods for accounts
	 */

	public long insertAccount(SipProfile acc) {
		// Lazy open for callers that skipped open(); the opened flag is not set here.
		if (db == null) {
			db = databaseHelper.getWritableDatabase();
		}
		long retval = -1;
		// A NullPointerException raised during the insert or while building the profile's content
		// values is logged. retval then stays -1, the same value SQLiteDatabase.insert returns
		// when a row cannot be inserted.
		try {
			retval = db.insert("accounts", null, acc.getDbContentValues());
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}

		return retval;
	}

	public List getListAccounts() {
		return getListAccounts(false);
	}

	/**
	 * With force_all false only rows with active=1 are listed; with true every account is listed.
	 * Only the id and acc_id columns are requested from the provider before each row is handed to
	 * the SipProfile cursor constructor.
	 */
	public List getListAccounts(boolean force_all) {
		ArrayList<SipProfile> ret = new ArrayList<SipProfile>();
		SipProfile account;
		Cursor c;

		int i, nbr;
		try {

			c = context.getContentResolver().query(SipProfile.ACCOUNT_URI,
					new String[] { "id", "acc_id" }, force_all ? null : "active=?",
					force_all ? null : new String[] { "1" }, null);
			// A null cursor yields an empty list. With zero rows the count-driven loop never runs,
			// so the result of moveToFirst does not matter.
			if (c != null) {
				nbr = c.getCount();
				c.moveToFirst();
				for (i = 0; i < nbr; i++) {
					account = new SipProfile(c);
					ret.add(account);
					c.moveToNext();
				}
				c.close();
			}
		} catch (SQLException e) {
			Log.e("Exception on query", e.toString());

		}
		return ret;
	}

	public int getNbrOfAccount() {
		return getNbrOfAccount(false);
	}

	/**
	 * Counts the rows of the accounts table directly, with the same active=1 filter unless
	 * force_all is set. For example, two active and one inactive account give 2, or 3 with
	 * force_all.
	 */
	public int getNbrOfAccount(boolean force_all) {
		String selection = null;
		String[] selectionArgs = null;
		if (!force_all) {
			selection = "active=?";
			selectionArgs = new String[] { "1" };
		}
		Cursor c = db.query("accounts",
				new String[] { "id" },

				selection, selectionArgs, null, null, null);
		int nbr = c.getCount();
		c.close();
		return nbr;

	}

	/**
	 * The where clause is built by concatenating the numeric id, for example id 7 gives "id=7".
	 * Returns true only when that row existed and was updated.
	 */
	public boolean updateAccount(SipProfile acc) {
		boolean ret = true;
		ret = db.update("accounts", acc.getDbContentValues(), "id"
				+ "=" + acc.id, null) > 0;
		return ret;
	}

	/**
	 * Three outcomes. A null wizard gives a blank profile. A wizard with no stored account gives a
	 * blank profile with only wizard set. Otherwise the first matching row is loaded. A query
	 * error falls back to the second case.
	 */
	public SipProfile getAccountForWizard(String wizard) {
		SipProfile accountInfo = null;
		if (wizard == null) {
			accountInfo = new SipProfile();
		} else {
			try {
				Cursor c = db.query("accounts",
						SipProfile.full_projection,

						"wizard=?",
						new String[] { wizard }, null, null, null);
				// When several accounts share the wizard, only the first row the query returns is
				// used.
				if (c.getCount() > 0) {
					c.moveToFirst();
					accountInfo = new SipProfile(c);
					c.close();
				} else {
					c.close();
					accountInfo = new SipProfile();
					accountInfo.wizard = wizard;
				}
			} catch (SQLException e) {
				Log.e("Exception on query", e.toString());
				accountInfo = new SipProfile();
				accountInfo.wizard = wizard;
			}
		}
		return accountInfo;
	}

	/**
	 * The where clause "1" matches every row, so both tables are emptied entirely. Outgoing
	 * filters are removed before the accounts.
	 */
	public void removeAllAccounts() {
		if (db == null) {
			db = databaseHelper.getWritableDatabase();
		}
		db.delete("outgoing_filters", "1", null);
		db.delete("accounts", "1", null);
	}

	/*
	 * Methods for filters
	 */

	public long insertFilter(Filter filter) {
		// Returns the new row id, or -1 when SQLiteDatabase.insert cannot add the row.
		return db.insert("outgoing_filters", null, filter.getDbContentValues());
	}

	/**
	 * Delegates to the helper, which fetches its own writable handle, so open() is not needed. The
	 * caller owns the returned cursor and must close it. It is null when the query threw.
	 */
	public Cursor getAllfriends() {
		Log.e("DBAdapter", "getAllfriends 1");
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(context);
		}
		return databaseHelper.getAllfriendCursor();
	}
	
	public Cursor getHZfriends() {
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(context);
		}
		return databaseHelper.getHZCursor();
	}


	public Cursor getZZfriends() {
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(context);
		}
		return databaseHelper.getZZCursor();
	}
	
	/**
	 * Builds one placeholder per id and binds the array directly. For example, three ids give
	 * "customer_id IN (?,?,?)". Returns true when at least one row was deleted.
	 */
	public boolean removeFriends(String[] idlist) {
		if (db == null) {
			db = databaseHelper.getWritableDatabase();
		}
		StringBuilder where = new StringBuilder(BJXH_CONTACT_CUSTOMER_ID + " IN (");
		for (int i = 0; i < idlist.length; i++) {
			where.append(i == 0 ? "?" : ",?");
		}
		return db.delete(TABLE_BJXH_CONTACT, where.append(")").toString(), idlist) != 0;
	}
	
	/**
	 * Reduces text to an initials string. Characters above 128 are replaced by the first letter of
	 * their first pinyin reading; all other characters are copied unchanged. For example, "A"
	 * followed by the character for wang gives "Aw", because the default output format yields a
	 * lowercase reading.
	 */
	public String converterToPinYin(String str) {
		char[] ary = str.toCharArray();
		String letter = "";
		HanyuPinyinOutputFormat mHanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
		String singleLetter = null;

		try {
			for (int i = 0; i < ary.length; i++) {
				// The test is strictly greater than 128, so the character with code 128 is copied
				// as is.
				if (ary[i] > 128) {
					String[] temp;
					temp = PinyinHelper.toHanyuPinyinStringArray(ary[i],
							mHanyuPinyinOutputFormat);
					// A character pinyin4j has no reading for returns null and is dropped from the
					// result.
					if (temp != null) {
						singleLetter = temp[0];
						char t = singleLetter.charAt(0);
						letter += t;
					}
				} else {
					letter += ary[i];
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
			letter = null;
		}

		return letter;

	}


	/**
	 * Appends a column with ALTER TABLE. SQLite raises SQLiteException if the column already
	 * exists, and every onUpgrade step that calls this catches it.
	 */
	static void addColumn(SQLiteDatabase dbHandle, String table,
			String colName, String colType) {
		dbHandle.execSQL("ALTER TABLE " + table + " ADD " + colName + " "
				+ colType);
	}

	/**
	 * Opens the database under DATABASE_NAME at DATABASE_VERSION, builds every table from the
	 * CREATE strings below and migrates older files step by step. It also hosts the raw queries
	 * that return cursors for contacts, message threads and the bjxh_contact lists. Cursors
	 * returned from its public query methods belong to the caller, except where createContacts
	 * consumes and closes them.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * Column positions here are fixed, and createContacts reads them by index: 0 _id, 1 name,
		 * 2 t_id, 3 rel type, 4 rel val, 5 photo, 6 photo_name, 7 signature, 8 remark_name.
		 * Reordering this list breaks that mapping. The join yields one row per contact_rel row of
		 * a contact.
		 */
		private String SQL_CONTACT_QUERY_BASE = "SELECT a._id,a.name,a.t_id,b.type,b.val,a.photo,"
				+ "a.photo_name,a.signature,a.remark_name FROM contact AS a,contact_rel AS b ";
		/**
		 * The bound parameter is getUserId(), so the contact whose t_id equals the active
		 * account's id is left out of the full list.
		 */
		private String SQL_CONTACT_QUERY_ALL = SQL_CONTACT_QUERY_BASE
				+ "WHERE a._id=b._id AND a.t_id!=? order by a.date DESC";
		private String SQL_CONTACT_QUERY_BY_ID = SQL_CONTACT_QUERY_BASE
				+ "WHERE a._id=b._id AND a._id=?";
		private String SQL_CONTACT_QUERY_BY_TEL = SQL_CONTACT_QUERY_BASE
				+ "WHERE a._id=b._id AND a.t_id=?";
		/**
		 * Binds five values: the user id, then the same pattern four times. A contact whose name,
		 * remark_name or t_id matches returns all of its rel rows. One matched only through b.val
		 * returns just the matching rel rows.
		 */
		private String SQL_CONTACT_QUERY_BY_KEY = SQL_CONTACT_QUERY_BASE
				+ "WHERE a._id=b._id AND a.t_id!=?"
				+ " AND (a.name LIKE ? OR a.remark_name LIKE ? OR a.t_id LIKE ? OR b.val LIKE ?)"
				+ " order by a.date DESC";
		/**
		 * Caches the active account id after the first successful lookup in getUserId.
		 */
		private String mUserId;
		private static final String DATABASE_NAME = "com.altara.phone.doctor.db";

		/**
		 * Local contacts. t_id holds the id compared against the active account, and photo stores
		 * the icon bytes as a BLOB.
		 */
		private static final String TABLECONTACT = "CREATE TABLE IF NOT EXISTS "
				+ DBAdapterSave.TABLE_CONTACT + " ("
				+ DBAdapterSave.CONTACT_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ DBAdapterSave.CONTACT_NAME + " TEXT NOT NULL,"
				+ DBAdapterSave.CONTACT_REMARK_NAME + " TEXT,"
				+ DBAdapterSave.CONTACT_ADDRESS + " TEXT,"
				+ DBAdapterSave.CONTACT_T_ID + " TEXT,"
				+ DBAdapterSave.CONTACT_EMAIL + " TEXT,"
				+ DBAdapterSave.CONTACT_PHOTO + " BLOB,"
				+ DBAdapterSave.CONTACT_PHOTO_NAME + " TEXT,"
				+ DBAdapterSave.CONTACT_SIGNATURE + " TEXT,"
				+ DBAdapterSave.CONTACT_DATE
				+ " INTEGER);";// 创建Contact表

		/**
		 * Linked values of a contact, with no key of its own. _id repeats contact._id. Type is 0
		 * for phone, 1 for email, 2 for remark phone, and -99 for the placeholder that
		 * createContactRelContentValues writes.
		 */
		private static final String TABLECONTACT_REL = "CREATE TABLE IF NOT EXISTS "
				+ DBAdapterSave.TABLE_CONTACT_REL
				+ " ("
				+ DBAdapterSave.CONTACT_REL_ID
				+ " INTEGER NOT NULL DEFAULT 0,"
				+ DBAdapterSave.CONTACT_REL_VAL
				+ " TEXT,"
				+ DBAdapterSave.CONTACT_REL_TYPE
				+ " INTEGER NOT NULL DEFAULT 0,"
				+ DBAdapterSave.CONTACT_REL_ARG
				+ " TEXT);";
		
		/**
		 * The is* flag columns are declared BLOB, while the list queries compare them with the
		 * number 1. apply_type defaults to 0, which passes the apply_type >= 0 test in the type 1
		 * queries.
		 */
		private static final String TABLEBJXH_CONTACT = "CREATE TABLE IF NOT EXISTS "
				+ DBAdapterSave.TABLE_BJXH_CONTACT + " ("
				+ DBAdapterSave.BJXH_CONTACT_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ DBAdapterSave.BJXH_CONTACT_PHONE + " TEXT,"
				+ DBAdapterSave.BJXH_CONTACT_TYPE
				+ " INTEGER NOT NULL DEFAULT 0,"
				+ DBAdapterSave.BJXH_CONTACT_NAME + " TEXT,"
				+ DBAdapterSave.BJXH_CONTACT_REL
				+ " INTEGER NOT NULL DEFAULT 0,"
				+ DBAdapterSave.BJXH_CONTACT_IMG + " TEXT,"
				+ DBAdapterSave.BJXH_CONTACT_REMARK + " TEXT,"
				+ DBAdapterSave.BJXH_CONTACT_ADDRESS + " TEXT,"
				+ DBAdapterSave.BJXH_CONTACT_STATUS + " TEXT,"
				+ DBAdapterSave.BJXH_CONTACT_IS_REFERRAL_TYPE + " BLOB,"
				+ DBAdapterSave.BJXH_CONTACT_IS_CONSULTATION_TYPE + " BLOB,"
				+ DBAdapterSave.BJXH_CONTACT_IS_CONSULT + " BLOB,"
				+ DBAdapterSave.BJXH_CONTACT_IS_JJJZ + " BLOB,"
				+ DBAdapterSave.BJXH_CONTACT_IS_DYFZ + " BLOB,"
				+ DBAdapterSave.BJXH_CONTACT_STATUS_REFERRAL + " TEXT,"
				+ DBAdapterSave.BJXH_CONTACT_STATUS_CONSULTATION + " TEXT,"
				+ DBAdapterSave.BJXH_CONTACT_STATUS_CONSULT + " TEXT,"
				+ DBAdapterSave.BJXH_CONTACT_STATUS_JJJZ + " TEXT,"
				+ DBAdapterSave.BJXH_CONTACT_STATUS_DYFZ + " TEXT,"
				+ DBAdapterSave.BJXH_CONTACT_CUSTOMER_ID + " TEXT,"
				+ DBAdapterSave.BJXH_CONTACT_IM_ID + " TEXT,"
				+ DBAdapterSave.BJXH_CONTACT_APPLY_TYPE
				+ " INTEGER NOT NULL DEFAULT 0);";
		
		
		/**
		 * Holds one conversation key per row. The trigger on messages fills it, and getMsgThreads
		 * joins it against message_ordering.
		 */
		private static final String TABLETHREADS = "CREATE TABLE IF NOT EXISTS threads ("
				+ "msg_thread TEXT NOT NULL);";


		/**
		 * Full account schema for new installs. It must hold every column that onUpgrade adds, so
		 * that a fresh install and an upgraded file end up alike.
		 */
		private static final String TABLE_ACCOUNT_CREATE = "CREATE TABLE IF NOT EXISTS accounts ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT," + "active INTEGER,"
				+ "wizard TEXT," + "display_name TEXT," + "priority INTEGER,"
				+ "acc_id TEXT NOT NULL," + "reg_uri TEXT,"
				+ "mwi_enabled BOOLEAN," + "publish_enabled INTEGER,"
				+ "reg_timeout INTEGER," + "ka_interval INTEGER,"
				+ "pidf_tuple_id TEXT," + "force_contact TEXT,"
				+ "allow_contact_rewrite INTEGER,"
				+ "contact_rewrite_method INTEGER," + "contact_params TEXT,"
				+ "contact_uri_params TEXT," + "transport INTEGER,"
				+ "default_uri_scheme TEXT," + "use_srtp INTEGER,"
				+ "use_zrtp INTEGER," + "proxy TEXT," + "reg_use_proxy INTEGER,"
				+ "realm TEXT," + "scheme TEXT," + "username TEXT,"
				+ "datatype INTEGER," + "data TEXT," + "initial_auth INTEGER,"
				+ "auth_algo TEXT," + "sip_stack INTEGER," + "vm_nbr TEXT,"
				+ "reg_dbr INTEGER," + "try_clean_reg INTEGER,"
				+ "use_rfc5626 INTEGER DEFAULT 1," + "rfc5626_instance_id TEXT,"
				+ "rfc5626_reg_id TEXT," + "vid_in_auto_show INTEGER DEFAULT -1,"
				+ "vid_out_auto_transmit INTEGER DEFAULT -1,"
				+ "rtp_port INTEGER DEFAULT -1," + "rtp_enable_qos INTEGER DEFAULT -1,"
				+ "rtp_qos_dscp INTEGER DEFAULT -1," + "rtp_bound_addr TEXT,"
				+ "rtp_public_addr TEXT," + "android_group TEXT,"
				+ "allow_via_rewrite INTEGER DEFAULT 0,"
				+ "sip_stun_use INTEGER DEFAULT -1,"
				+ "media_stun_use INTEGER DEFAULT -1,"
				+ "ice_cfg_use INTEGER DEFAULT -1,"
				+ "ice_cfg_enable INTEGER DEFAULT 0,"
				+ "turn_cfg_use INTEGER DEFAULT -1,"
				+ "turn_cfg_enable INTEGER DEFAULT 0," + "turn_cfg_server TEXT,"
				+ "turn_cfg_user TEXT," + "turn_cfg_pwd TEXT,"
				+ "ipv6_media_use INTEGER DEFAULT 0," + "wizard_data TEXT);";

		/**
		 * Outgoing filter rules. Each filter stores the account it belongs to as a number.
		 */
		private static final String TABLE_FILTERS_CREATE = "CREATE TABLE IF NOT EXISTS outgoing_filters ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "priority INTEGER,"
				+ "account INTEGER,"
				+ "matches TEXT,"
				+ "replace TEXT," + "action INTEGER);";
		/**
		 * bjxh_state selects the list a message belongs to in the friend queries, and im_id links
		 * it to bjxh_contact.im_id. read is compared with 0 and 1 in the unread counters.
		 */
		private static final String TABLE_MESSAGES_CREATE = "CREATE TABLE IF NOT EXISTS messages ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "sender TEXT,"
				+ "receiver TEXT,"
				+"opath TEXT,"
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
				+ "bjxh_state INTEGER default 0);";
		/**
		 * Same column set as messages, kept as a separate table.
		 */
		private static final String TABLE_MESSAGES_REBOT_CREATE = "CREATE TABLE IF NOT EXISTS message_rebot ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "sender TEXT,"
				+ "receiver TEXT,"
				+"opath TEXT,"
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
				+ "bjxh_state INTEGER default 0);";


		// create a trigger to keep the threads table up to date
		private static final String TRIGGERTHREADS = "create trigger if not exists insert_threads_on_insert_messages"
				+ " after insert on messages"
				+ " when (case when new.sender='SELF' then new.receiver else new.sender end) "
				+ "not in"
				+ "(select msg_thread"
				+ " from threads" + " where msg_thread=(case when new.sender='SELF' then new.receiver" + " else new.sender end))"
				+ " begin insert into threads values(case when new.sender='SELF' " + "then new.receiver" + " else new.sender end);" + " end;";
		
		/**
		 * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored version, so
		 * each new schema step needs both this bump and a matching oldVersion block.
		 */
		private static final int DATABASE_VERSION = 59;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Every statement uses IF NOT EXISTS, which lets onUpgrade call this again to add whatever
		 * is missing. messages must exist before the trigger because the trigger is attached to
		 * it.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(TABLE_ACCOUNT_CREATE);
			db.execSQL(TABLE_FILTERS_CREATE);
			db.execSQL(TABLE_MESSAGES_CREATE);
			db.execSQL(TABLECONTACT);
			db.execSQL(TABLECONTACT_REL);
			db.execSQL(TABLEBJXH_CONTACT);
			db.execSQL(TABLE_MESSAGES_REBOT_CREATE);
			// threads table and the trigger that keeps it up to date
			db.execSQL(TABLETHREADS);
			// After each insert into messages, the trigger adds the conversation key to threads,
			// unless threads already holds it. The key is the receiver when sender is 'SELF' and
			// the sender otherwise. The when clause is what keeps threads free of duplicates,
			// since the table has no unique constraint.
			db.execSQL(TRIGGERTHREADS);
		}

		/**
		 * The blocks are cumulative and run in ascending order. A file at version 20, for example,
		 * runs every block from the < 22 step through the < 59 step, and skips the earlier ones.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			Log.w(THIS_FILE, "Upgrading database from version " + oldVersion
					+ " to " + newVersion);
			if (oldVersion < 1) {
				db.execSQL("DROP TABLE IF EXISTS accounts");
			}
			// Each step has its own try, so a step whose column already exists fails alone and
			// later steps still run. A failure inside a step skips the rest of that step's
			// statements.
			if (oldVersion < 5) {
				// Add "keep alive" field
				try {
					db.execSQL("ALTER TABLE accounts ADD ka_interval INTEGER");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if (oldVersion < 6) {
				db.execSQL("DROP TABLE IF EXISTS outgoing_filters");
			}

			if (oldVersion < 10) {
				// Add "allow_contact_rewrite" and "contact_rewrite_method" field
				try {
					db.execSQL("ALTER TABLE accounts ADD allow_contact_rewrite INTEGER");
					db.execSQL("ALTER TABLE accounts ADD contact_rewrite_method INTEGER");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}

			// The three updates run in order, so a later match wins. A row with prevent_tcp=1 and
			// use_tcp=1 ends with transport 2, and a row with both 0 gets 0.
			if (oldVersion < 13) {
				// Add "transport" field
				try {
					db.execSQL("ALTER TABLE accounts ADD transport INTEGER");
					db.execSQL("UPDATE accounts SET transport=1 WHERE prevent_tcp=1");
					db.execSQL("UPDATE accounts SET transport=2 WHERE use_tcp=1");
					db.execSQL("UPDATE accounts SET transport=0 WHERE use_tcp=0 AND prevent_tcp=0");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}

			if (oldVersion < 17) {
				// Update KA interval field
				try {
					db.execSQL("UPDATE accounts SET ka_interval=0");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}

			// This runs after the transport mapping above. An account upgraded from below 13 with
			// both TCP flags 0 therefore ends with transport 1, not 0.
			if (oldVersion < 18) {
				// Update transport field to default transport
				try {
					db.execSQL("UPDATE accounts SET transport=1 WHERE transport=0");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}

			if (oldVersion < 22) {
				// Add "reg_use_proxy" and "sip_stack" fields
				try {
					db.execSQL("ALTER TABLE accounts ADD reg_use_proxy INTEGER");
					db.execSQL("UPDATE accounts SET reg_use_proxy=3");
					db.execSQL("ALTER TABLE accounts ADD sip_stack INTEGER");
					db.execSQL("UPDATE accounts SET sip_stack=0");
					Log.d(THIS_FILE, "Upgrade done");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if (oldVersion < 23) {
				// Update zrtp field
				try {
					db.execSQL("ALTER TABLE accounts ADD use_zrtp INTEGER");
					db.execSQL("UPDATE accounts SET use_zrtp=-1");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if (oldVersion < 24 ) {
				// Add voice mail number field
				try {
					db.execSQL("ALTER TABLE accounts ADD vm_nbr TEXT");
					db.execSQL("UPDATE accounts SET vm_nbr=''");
					Log.d(THIS_FILE, "Upgrade done");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			
			if (oldVersion < 25 ) {
				// Add full_sender field to messages
				try {
					db.execSQL("ALTER TABLE messages ADD full_sender TEXT");
					db.execSQL("UPDATE messages SET full_sender=sender");
					Log.d(THIS_FILE, "Upgrade done");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			
			

			// The added column gets a default for new rows. The explicit UPDATE then sets the same
			// value on rows that already existed.
			if (oldVersion < 26) {
				try {
		        	addColumn(db, "accounts", "reg_dbr", "INTEGER DEFAULT -1");
		        	db.execSQL("UPDATE accounts SET reg_dbr=-1");
					Log.d(THIS_FILE, "Upgrade done");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			
			if (oldVersion < 27 ) {
				try {
		        	addColumn(db, "accounts", "try_clean_reg", "INTEGER DEFAULT 0");
		        	db.execSQL("UPDATE accounts SET try_clean_reg=0");
					Log.d(THIS_FILE, "Upgrade done");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			
			if(oldVersion < 30) {
				try {
		        	addColumn(db, "accounts", "use_rfc5626", "INTEGER DEFAULT 1");
		        	addColumn(db, "accounts", "rfc5626_instance_id", "TEXT");
		        	addColumn(db, "accounts", "rfc5626_reg_id", "TEXT");
		        	addColumn(db, "accounts", "vid_in_auto_show", "INTEGER DEFAULT -1");
		        	addColumn(db, "accounts", "vid_out_auto_transmit", "INTEGER DEFAULT -1");
		        	addColumn(db, "accounts", "rtp_port", "INTEGER DEFAULT -1");
		        	addColumn(db, "accounts", "rtp_enable_qos", "INTEGER DEFAULT -1");
		        	addColumn(db, "accounts", "rtp_qos_dscp", "INTEGER DEFAULT -1");
		        	addColumn(db, "accounts", "rtp_public_addr", "TEXT");
		        	addColumn(db, "accounts", "rtp_bound_addr", "TEXT");
					Log.d(THIS_FILE, "Upgrade done");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			
			// Runs only for a file at exactly version 30. Any upgrade to the current version
			// rebuilds messages in the < 59 step anyway, so the mime_type column ends up present
			// either way.
			if(oldVersion == 30) {
				try {
		        	addColumn(db, "messages", "mime_type", "TEXT");
		        	db.execSQL("UPDATE messages SET mime_type='text/plain'");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if(oldVersion < 32) {
				try {
					addColumn(db, "accounts", "android_group", "TEXT");
					Log.d(THIS_FILE, "Upgrade done");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}

			}
			if(oldVersion < 33) {
				try {
					addColumn(db, "accounts", "allow_via_rewrite", "INTEGER DEFAULT 0");
					db.execSQL("UPDATE accounts SET allow_via_rewrite=0");
					Log.d(THIS_FILE, "Upgrade done");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}

			}
			
			if(oldVersion < 34) {
				try {
					addColumn(db, "accounts", "sip_stun_use", "INTEGER DEFAULT -1");
					addColumn(db, "accounts", "media_stun_use", "INTEGER DEFAULT -1");
					addColumn(db, "accounts", "ice_cfg_use", "INTEGER DEFAULT -1");
					addColumn(db, "accounts", "ice_cfg_enable", "INTEGER DEFAULT 0");
					addColumn(db, "accounts", "turn_cfg_use", "INTEGER DEFAULT -1");
					addColumn(db, "accounts", "turn_cfg_enable", "INTEGER DEFAULT 0");
					addColumn(db, "accounts", "turn_cfg_server", "TEXT");
					addColumn(db, "accounts", "turn_cfg_user", "TEXT");
					addColumn(db, "accounts", "turn_cfg_pwd", "TEXT");
					db.execSQL("UPDATE accounts SET sip_stun_use=-1");
					db.execSQL("UPDATE accounts SET media_stun_use=-1");
					db.execSQL("UPDATE accounts SET ice_cfg_use=-1");
					db.execSQL("UPDATE accounts SET ice_cfg_enable=0");
					db.execSQL("UPDATE accounts SET turn_cfg_use=-1");
					db.execSQL("UPDATE accounts SET turn_cfg_enable=0");
					Log.d(THIS_FILE, "Upgrade done");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if(oldVersion < 35) {
				try {
					addColumn(db, "accounts", "ipv6_media_use", "INTEGER DEFAULT 0");
					db.execSQL("UPDATE accounts SET ipv6_media_use=0");
					Log.d(THIS_FILE, "Upgrade done");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			
			// Order matters: every account is first set to 1, and then those with
			// contact_rewrite_method 1 are set back to 0.
			if(oldVersion < 36) {
				try {
					db.execSQL("UPDATE accounts SET try_clean_reg=1 WHERE 1");
					// Accounts with contact_rewrite_method 1 do not try clean registers
					db.execSQL("UPDATE accounts SET try_clean_reg=0 WHERE contact_rewrite_method=1");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if(oldVersion < 37) {
				try {
					addColumn(db, "accounts", "initial_auth", "INTEGER DEFAULT 0");
					addColumn(db, "accounts", "auth_algo", "TEXT");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if(oldVersion < 38) {
				try {
					addColumn(db, "accounts", "wizard_data", "TEXT");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if(oldVersion < 39) {
				try {
					db.execSQL("ALTER TABLE accounts ADD default_uri_scheme TEXT");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if(oldVersion < 43) {
				try {
					db.execSQL("ALTER TABLE "+TABLE_MESSAGES_CREATE+" ADD voice_play_status INTEGER");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if(oldVersion < 44) {
				try {
					db.execSQL("ALTER TABLE "+TABLE_MESSAGES_CREATE+" ADD globalMsgId TEXT");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if(oldVersion < 46) {
				try {
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_CONTACT+" ADD photo_name TEXT");
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_CONTACT+" ADD signature TEXT");
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_CONTACT+" ADD remark_name TEXT");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			
			// Creates bjxh_contact for files that predate it. IF NOT EXISTS makes this a no-op
			// when the table is already there.
			if (oldVersion < 47) {
				try {
					db.execSQL(TABLEBJXH_CONTACT);
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			
			}
			if (oldVersion < 48) {
				try {
					db.execSQL(TABLE_MESSAGES_REBOT_CREATE);
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			
			}
			if (oldVersion < 49) {
				Log.e("pp", "---- oldVersion < 49 ");
				try {
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_BJXH_CONTACT+" ADD remark TEXT");
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_BJXH_CONTACT+" ADD address TEXT");
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_BJXH_CONTACT+" ADD status TEXT");
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_BJXH_CONTACT+" ADD isReferral BLOB");
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_BJXH_CONTACT+" ADD isConsultation BLOB");
					
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			
			}
			if (oldVersion < 50) {
				try {
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_BJXH_CONTACT+" ADD isConsult BLOB");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if (oldVersion < 51) {
				try {
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_BJXH_CONTACT+" ADD status_referral TEXT");
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_BJXH_CONTACT+" ADD status_consultation TEXT");
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_BJXH_CONTACT+" ADD status_consult TEXT");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if (oldVersion < 52) {
				try {
					db.execSQL("ALTER TABLE messages ADD bjxh_state INTEGER DEFAULT 0");
					db.execSQL("ALTER TABLE message_rebot ADD bjxh_state INTEGER DEFAULT 0");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if (oldVersion < 53) {
				try {
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_BJXH_CONTACT+" ADD apply_type INTEGER DEFAULT 0");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if (oldVersion < 54) {
				try {
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_BJXH_CONTACT+" ADD customer_id TEXT");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if (oldVersion < 55) {
				try {
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_BJXH_CONTACT+" ADD isJJJZ BLOB");
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_BJXH_CONTACT+" ADD isDYFZ BLOB");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if (oldVersion < 56) {
				try {
					db.execSQL("ALTER TABLE messages ADD opath TEXT");
					db.execSQL("ALTER TABLE messages ADD tpath TEXT");
					db.execSQL("ALTER TABLE message_rebot ADD opath TEXT");
					db.execSQL("ALTER TABLE message_rebot ADD tpath TEXT");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}
			if (oldVersion < 57) {
				try {
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_BJXH_CONTACT+" ADD status_jjjz BLOB");
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_BJXH_CONTACT+" ADD status_dyfz BLOB");
					db.execSQL("ALTER TABLE "+DBAdapterSave.TABLE_BJXH_CONTACT+" ADD im_id TEXT");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}

			if (oldVersion < 58) {
				try {
					db.execSQL("ALTER TABLE messages ADD im_id TEXT");
					db.execSQL("ALTER TABLE messages ADD customer_id TEXT");
					db.execSQL("ALTER TABLE message_rebot ADD im_id TEXT");
					db.execSQL("ALTER TABLE message_rebot ADD customer_id TEXT");
				} catch (SQLiteException e) {
					Log.e(THIS_FILE, "Upgrade fail... maybe a crappy rom...", e);
				}
			}

			// onUpgrade only runs when the stored version is below DATABASE_VERSION, which is 59,
			// so every upgrade reaches this block. It has no try, so a failure here aborts the
			// upgrade. The rows of messages and bjxh_contact are discarded, and dropping messages
			// also drops its trigger, which the final onCreate call recreates.
			if (oldVersion < 59) {
				db.execSQL("DROP TABLE IF EXISTS messages");
				db.execSQL("DROP TABLE IF EXISTS "+DBAdapterSave.TABLE_BJXH_CONTACT);
				db.execSQL(TABLEBJXH_CONTACT);
				db.execSQL(TABLE_MESSAGES_CREATE);
			}
			
			// Create any table or trigger that is still missing
			onCreate(db);

		}
		
		/**
		 * Lists bjxh_contact rows with type 1 and apply_type >= 0, each left-joined to its
		 * messages with bjxh_state 4 and grouped by im_id. Because max(b.date) is the only
		 * aggregate, SQLite takes lastMessage, sender and the other bare columns from the newest
		 * message. readcount is the number of unread state-4 messages, or null when there are
		 * none. Contacts sharing an im_id collapse into one row. Contacts without messages get a
		 * null date and sort after the others.
		 */
		public Cursor getAllfriendCursor() {
			Log.e("DBAdapter", "getAllfriendCursor");
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				String sql = "select x.*,y.readcount from" +
						" (select a.* , b.body lastMessage ,max(b.date) date, b.sender sender, b.receiver receiver , b.full_sender full_sender, b.mime_type mime_type" +
						" from bjxh_contact a left join messages b on (a.im_id=b.im_id and b.bjxh_state = 4)" +
						" where a.type = 1 and a.apply_type >= 0" +
						" group by a.im_id" +
						" order by date desc) as x left join" +
						" (select *, count(*) as readcount,im_id from messages where read = 0 and bjxh_state = 4 group by messages.im_id) as y" +
						" on x.im_id = y.im_id ";
				cursor = db.rawQuery(sql, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cursor;
		}
		
		
		/**
		 * Same shape as getAllfriendCursor, for type 0 contacts with isConsultation = 1 and
		 * messages with bjxh_state 3.
		 */
		public Cursor getHZCursor() {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				String sql = "select x.*,y.readcount from" +
						" (select a.* , b.body lastMessage ,max(b.date) date, b.sender sender, b.receiver receiver , b.full_sender full_sender, b.mime_type mime_type" +
						" from bjxh_contact a left join messages b on (a.im_id=b.im_id and b.bjxh_state = 3)" +
						" where a.type = 0 and a.isConsultation = 1" +
						" group by a.im_id" +
						" order by date desc) as x left join" +
						" (select *, count(*) as readcount,im_id from messages where read = 0 and bjxh_state = 3 group by messages.im_id) as y" +
						" on x.im_id = y.im_id";
				cursor = db.rawQuery(sql, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cursor;
		}
		
		/**
		 * Same shape as getAllfriendCursor, for type 0 contacts with isConsult = 1 and messages
		 * with bjxh_state 1.
		 */
		public Cursor getZXCursor() {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				String sql = "select x.*,y.readcount from" +
						" (select a.* , b.body lastMessage ,max(b.date) date, b.sender sender, b.receiver receiver , b.full_sender full_sender, b.mime_type mime_type" +
						" from bjxh_contact a left join messages b on (a.im_id=b.im_id and b.bjxh_state = 1)" +
						" where a.isConsult = 1 and a.type = 0" +
						" group by a.im_id" +
						" order by date desc) as x left join" +
						" (select *, count(*) as readcount,im_id from messages where read = 0 and bjxh_state = 1 group by messages.im_id) as y" +
						" on x.im_id = y.im_id";
				cursor = db.rawQuery(sql, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cursor;
		}
		
		/**
		 * Same shape as getAllfriendCursor, for type 0 contacts with isReferral = 1 and messages
		 * with bjxh_state 2.
		 */
		public Cursor getZZCursor() {
			Cursor cursor = null;
			SQLiteDatabase db = getWritableDatabase();
			try {
				String sql ="select x.*,y.readcount from"
							+" (select a.* , b.body lastMessage ,max(b.date) date, b.sender sender, b.receiver receiver , b.full_sender full_sender, b.mime_type mime_type"
							+" from bjxh_contact a left join messages b on (a.im_id=b.im_id and b.bjxh_state =2)"
							+" where a.type = 0 and a.isReferral = 1"
							+" group by a.im_id"
							+" order by date desc) as x left join"
							+" (select *, count(*) as readcount,im_id from messages where read = 0 and bjxh_state = 2 group by messages.im_id) as y"
							+" on x.im_id = y.im_id";
				cursor = db.rawQuery(sql, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cursor;
		}
		
		
		/**
		 * Same shape as getAllfriendCursor, for type 0 contacts with isDYFZ = 1 and messages with
		 * bjxh_state 5.
		 */
		public Cursor getDYFZCursor() {
			Log.e("DBAdapter", "getDYFZCursor");
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				String sql = "select x.*,y.readcount from" +
						" (select a.* , b.body lastMessage ,max(b.date) date, b.sender sender, b.receiver receiver , b.full_sender full_sender, b.mime_type mime_type" +
						" from bjxh_contact a left join messages b on (a.im_id=b.im_id and b.bjxh_state = 5)" +
						" where a.isDYFZ = 1 and a.type = 0" +
						" group by a.im_id" +
						" order by date desc) as x left join" +
						" (select *, count(*) as readcount,im_id from messages where read = 0 and bjxh_state = 5 group by messages.im_id) as y" +
						" on x.im_id = y.im_id";
				cursor = db.rawQuery(sql, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cursor;
		}
		
		
		/**
		 * Same shape as getAllfriendCursor, for type 0 contacts with isJJJZ = 1 and messages with
		 * bjxh_state 6.
		 */
		public Cursor getJJJZCursor() {
			Log.e("DBAdapter", "getDYFZCursor");
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				String sql = "select x.*,y.readcount from" +
						" (select a.* , b.body lastMessage ,max(b.date) date, b.sender sender, b.receiver receiver , b.full_sender full_sender, b.mime_type mime_type" +
						" from bjxh_contact a left join messages b on (a.im_id=b.im_id and b.bjxh_state = 6)" +
						" where a.isJJJZ = 1 and a.type = 0" +
						" group by a.im_id" +
						" order by date desc) as x left join" +
						" (select *, count(*) as readcount,im_id from messages where read = 0 and bjxh_state = 6 group by messages.im_id) as y" +
						" on x.im_id = y.im_id";
				cursor = db.rawQuery(sql, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cursor;
		}

		/**
		 * Returns message im_ids that no bjxh_contact row carries, with one row per distinct
		 * full_sender.
		 */
		public Cursor getCharers() {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				String sql = "select im_id from messages where im_id not in (select im_id from bjxh_contact ) group by full_sender";
				cursor = db.rawQuery(sql, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cursor;
		}
		
		
		/**
		 * An items value of -1 means no limit.
		 */
		public Cursor getMsgThreads(int type) {
			return getMsgThreads(-1,type);
		}
		/**
		 * Both values at -1 select the threads-based branch with no row limit.
		 */
		public Cursor getMsgThreads() {
			return getMsgThreads(-1,-1);
		}
		
		/**
		 * get all data from message and contact to construct the message list
		 */
		public Cursor getMsgThreads(int items, int type) {
			// Null is returned when the query throws. Otherwise the caller closes the cursor.
			Cursor cursor = null;

			SQLiteDatabase db = getWritableDatabase();
			try {
				// A negative type starts from the threads table. Zero or more starts from
				// bjxh_contact restricted to that contact type.
				if (type < 0) {

					final StringBuilder statement = new StringBuilder();

					// Subquery m groups messages by im_id. It keeps the newest date, min(read),
					// which is 0 if any message is unread, the message count, and unreadcounter,
					// which counts rows whose read is not 1. Subquery n is joined on im_id and
					// date to fetch the body and mime_type of that newest message. Two messages
					// tied on the newest date therefore give two rows.
					statement.append("select b.*, a.* from threads a left outer join ");
					statement.append("(select m.*, n.body, n.mime_type, n.im_id from ");
					statement.append("(select rowid as _id, sender, full_sender, receiver, voice_status,icon, ");
					statement.append("case when sender='SELF' then receiver else sender end as message_ordering, ");
					statement.append("max(date) as date,min(read) as read,count(date) as counter, ");
					statement.append("sum(case read when 1 then 0 else 1 end) as unreadcounter,im_id from messages ");
					statement.append("group by im_id) m, ");
					statement.append("(select im_id, body, mime_type,date,");
					statement.append("case when sender='SELF' then receiver else sender end as message_ordering from messages) n ");
					statement.append("where m.date=n.date and m.im_id=n.im_id) b ");
					statement.append("on a.msg_thread = b.message_ordering ");
					// Drops conversations whose full_sender is one of the local account ids.
					statement.append("where b.full_sender not in (select acc_id from accounts) ");
					statement.append("order by date desc ");
					// A positive items value appends a limit, for example 20 gives " limit 20".
					// Zero or a negative value returns every row.
					statement.append(items > 0 ? " limit " + items : "");
					cursor = db.rawQuery(statement.toString(), null);// 获取最近联系人数据

				} else {
					StringBuilder statement = new StringBuilder();

					statement.append("select c.name,c.im_id,c.phone,c.type,c.rel,c.img ,b.*,a.*");
					statement.append("from bjxh_contact c left join ");
					statement.append("(select m.*,n.body,n.mime_type,n.im_id from(select rowid as _id,sender,full_sender,receiver,voice_status,icon, ");
					statement.append("case when sender='SELF' then receiver else sender end as message_ordering,");
					statement.append("max(date) as date,min(read) as read,count(date) as counter, ");
					statement.append("sum(case read when 1 then 0 else 1 end) as unreadcounter,im_id from messages ");
					statement.append("group by im_id) m, ");
					statement.append("(select im_id, body, mime_type,date,");
					statement.append("case when sender='SELF' then receiver else sender end as message_ordering from messages) n ");
					statement.append("where m.date=n.date and m.im_id=n.im_id) b ");
					// The type is appended as a literal number, for example type 1 gives "c.type=
					// 1". The thread is matched in the where clause, so only contacts whose joined
					// messages have a threads entry are returned.
					statement.append("on c.im_id = b.im_id and c.type= ");
					statement.append(type);
					statement.append(" left join threads a ");
					statement.append("where a.msg_thread = b.message_ordering ");
					
					statement.append("and b.full_sender not in (select acc_id from accounts) ");
					statement.append("order by date desc ");
					statement.append(items > 0 ? " limit " + items : "");
					cursor = db.rawQuery(statement.toString(), null);// 获取最近联系人数据
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cursor;
		}

		/**
		 * The argument is appended verbatim after "where". Only the first matching row is read.
		 * When nothing matches, an empty QdkContact is returned rather than null.
		 */
		public QdkContact getContactByDeIdAndName(String sql){
			SQLiteDatabase db = getWritableDatabase();
			String statement = "SELECT _id,name,t_id FROM contact where "+sql;
			Cursor cursor = db.rawQuery(statement, null);
			QdkContact contact = new QdkContact();
			if(cursor!=null && cursor.moveToNext()){
				contact.setId(cursor.getInt(0));
				contact.setName(cursor.getString(1));
				contact.setDeId(cursor.getString(2));
			}
			if(cursor!=null)cursor.close();
			return contact;
		}
		
		/**
		 * Each of these three runs its query and passes the cursor to createContacts, which merges
		 * rows per contact and closes the cursor.
		 */
		public List getQdkContacts(){
			return createContacts(contactQueryAll());
		}
		
		public List getContactByDeId(String tel){
			return createContacts(contactQueryByTel(tel));
		}
		
		public List getContactById(String id){
			return createContacts(contactQueryById(id));
		}
		
		/**
		 * The value stored is whatever MessageUtils.pareseRemoteFromToNumber returns for the first
		 * active account's acc_id. With no active account it is "", and because an empty value is
		 * never cached, the next call queries again.
		 */
		private String getUserId(){
			if(!TextUtils.isEmpty(mUserId))return mUserId;// the active account is read from the database only once
			SQLiteDatabase db = getWritableDatabase();
			String uid = "";
			String statement = "SELECT acc_id FROM accounts WHERE active=1";
			Cursor cursor = db.rawQuery(statement,null);
			try{
				if(cursor!=null&& cursor.moveToNext()){
					uid = MessageUtils.pareseRemoteFromToNumber(cursor.getString(0));
				}
			} finally{
				if(cursor!=null)cursor.close();
			}
			mUserId = uid;
			return mUserId;
		}
		
		/**
		 * The cursor excludes the active account's own contact, and createContacts expects the
		 * column layout of SQL_CONTACT_QUERY_BASE.
		 */
		public Cursor contactQueryAll(){
			SQLiteDatabase db = getWritableDatabase();
			return db.rawQuery(SQL_CONTACT_QUERY_ALL, new String[]{getUserId()});
		}
		
		/**
		 * 
		 * @param key
		 * @return List<QdkContact>
		 */
		public List searchContactsByKey(String key){
			// Filters the full contact list in memory, ignoring case. A null key gives an empty
			// list.
			ArrayList<QdkContact> rs = new ArrayList<QdkContact>();
			if(key!=null){
				List<QdkContact>contacts = getQdkContacts();
				for(QdkContact contact : contacts){
					// A match on the name or deId adds the stored contact unchanged, with all its
					// values.
					if(contact.getName().toLowerCase().contains(key.toLowerCase())){
						rs.add(contact);continue;
					}else if(contact.getDeId().toLowerCase().contains(key.toLowerCase())){
						rs.add(contact);continue;
					}else{
						// Otherwise only the phones containing the key are kept. For example, key
						// "13" with phones ["1380", "0299"] adds a copy holding just "1380". The
						// copy carries only id, name, deId and those phones.
						List<String>phones = contact.getPhoneList();
						ArrayList<String> phs = new ArrayList<String>();
						for(String phone : phones){
							if(phone.toLowerCase().contains(key.toLowerCase())){
								phs.add(phone);
							}
						}
						if(phs.size()>0){
							QdkContact ct = new QdkContact();
							ct.setId(contact.getId());
							ct.setName(contact.getName());
							ct.setDeId(contact.getDeId());
							ct.setPhoneList(phs);
							rs.add(ct);
						}
					}
				}
			}
			return rs;
		}
		
		/**
		 * 
		 * @param key
		 * @return Cursor
		 */
		public Cursor queryContactsByKey(String key){
			// A null or empty key returns null, not an empty cursor.
			if(TextUtils.isEmpty(key))return null;
			SQLiteDatabase db = getWritableDatabase();
			// The key is wrapped for a substring match, so "ab" becomes "%ab%". Any % or _ inside
			// the key also acts as a LIKE wildcard.
			key = "%"+key+"%";
			return db.rawQuery(SQL_CONTACT_QUERY_BY_KEY, 
					new String[]{getUserId(),key,key,key,key});
		}
		
		/**
		 * Matches t_id exactly and returns one row per linked value.
		 */
		public Cursor contactQueryByTel(String tel){
			SQLiteDatabase db = getWritableDatabase();
			return db.rawQuery(SQL_CONTACT_QUERY_BY_TEL, new String[]{tel});
		}
		
		public Cursor contactQueryById(String id){
			SQLiteDatabase db = getWritableDatabase();
			return db.rawQuery(SQL_CONTACT_QUERY_BY_ID, new String[]{id});
		}
		
		/**
		 * 
		 * @param data
		 * @return long
		 */
		public long addContact(QdkContact data){
			// Writes the contact row and its linked rows as one transaction. Those rows take the
			// new contact id. When any step throws, setTransactionSuccessful is never reached and
			// endTransaction rolls back every insert.
			SQLiteDatabase db = getWritableDatabase();
			long contactId = -1;
			String name = data.getName();
			db.beginTransaction();
			try{
				contactId = db.insert(TABLE_CONTACT, null, createContactContentValues(data));
				ArrayList<ContentValues> vals = (ArrayList<ContentValues>)createContactRelContentValues(data,contactId);
				for(ContentValues cv : vals){
					db.insert(TABLE_CONTACT_REL, null, cv);
				}
				db.setTransactionSuccessful();
			} catch(Exception ex){
				ex.printStackTrace();
			}finally{
				db.endTransaction();
			}
			return contactId;
		}
		
		/**
		 * Removes the contact and its linked rows together. Returns the number of contact rows
		 * deleted, which is 0 or 1 since _id is the primary key, or -1 if the delete threw.
		 */
		public int deleteContact(QdkContact data){
			SQLiteDatabase db = getWritableDatabase();
			int id = -1;
			db.beginTransaction();
			try{
				id = db.delete(TABLE_CONTACT, CONTACT_ID+" = ?", new String[]{""+data.getId()});
				db.delete(TABLE_CONTACT_REL, CONTACT_REL_ID+" = ?", new String[]{""+data.getId()});
				db.setTransactionSuccessful();
			} catch(Exception ex){
				ex.printStackTrace();
			}finally{
				db.endTransaction();
			}
			return id;
		}
		
		/**
		 * Returns 1 after a committed update. It returns 0 when no contact has that id; that early
		 * return still passes through endTransaction in the finally block. It returns -1 if the
		 * first update throws.
		 */
		public int update(QdkContact data){
			SQLiteDatabase db = getWritableDatabase();
			int id = -1;
			String name = data.getName();
			db.beginTransaction();
			try{
				id = db.update(TABLE_CONTACT, createContactContentValues(data), CONTACT_ID+" = ?", new String[]{""+data.getId()});
				if (id < 1) {
					return id;
				}
				// the linked rows are rewritten from scratch
				db.delete(TABLE_CONTACT_REL, CONTACT_REL_ID+" = ?", new String[]{""+data.getId()});
				// The rows are rebuilt from the contact's current lists and take its existing id.
				ArrayList<ContentValues> vals = (ArrayList<ContentValues>)createContactRelContentValues(data,data.getId());
				for(ContentValues cv : vals){
					db.insert(TABLE_CONTACT_REL, null, cv);
				}
				db.setTransactionSuccessful();
				id=1;
			} catch(Exception ex){
				ex.printStackTrace();
			}finally{
				db.endTransaction();
			}
			return id;
		}
		
		/**
		 * Empties both contact tables in one transaction. Returns the number of contact rows
		 * removed, or -1 on failure.
		 */
		public int deleteAllContact(){
			SQLiteDatabase db = getWritableDatabase();
			int rs = -1;
			db.beginTransaction();
			try{
				rs = db.delete(TABLE_CONTACT, null, null);
				db.delete(TABLE_CONTACT_REL, null, null);
				db.setTransactionSuccessful();
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				db.endTransaction();
			}
			return rs;
		}
		
		/**
		 * Create ContentValues for insert from QdkContact
		 * @param data
		 * @return ContentValues
		 */
		private ContentValues createContactContentValues(QdkContact data){
			// address and email are always written as empty strings. The date column is never set,
			// so inserts leave it null and updates keep its old value.
			ContentValues cv = new ContentValues();
			cv.put(CONTACT_NAME, data.getName());
			cv.put(CONTACT_ADDRESS, "");
			cv.put(CONTACT_T_ID, data.getDeId());
			cv.put(CONTACT_EMAIL, "");
			cv.put(CONTACT_PHOTO, data.getContactIcon());
			cv.put(CONTACT_PHOTO_NAME, data.getContactIconName());
			cv.put(CONTACT_SIGNATURE, data.getSignature());
			cv.put(CONTACT_REMARK_NAME, data.getRemarkName());
			return cv;
		}
		
		/**
		 * Create the linked rows (phones, emails, remark phones) of a contact.
		 *   
		 * @param data
		 * @param id
		 * @return ArrayList<ContentValues>
		 */
		private ArrayList createContactRelContentValues(QdkContact data, long id){
			// One row per phone (type 0), email (type 1) and remark phone (type 2), in that order.
			// Every row carries the contact id passed in.
			ArrayList list = new ArrayList();
			
			Iterator iterator = data.getPhoneList().iterator();
			while(iterator.hasNext()){
				ContentValues cv = new ContentValues();
				cv.put(CONTACT_REL_ID, id);
				cv.put(CONTACT_REL_TYPE, 0);
				cv.put(CONTACT_REL_VAL, (String)iterator.next());
				list.add(cv);
			}
			
			iterator = data.getEmailList().iterator();
			while(iterator.hasNext()){
				ContentValues cv = new ContentValues();
				cv.put(CONTACT_REL_ID, id);
				cv.put(CONTACT_REL_TYPE, 1);
				cv.put(CONTACT_REL_VAL, (String)iterator.next());
				list.add(cv);
			}
			
			iterator = data.getRemarkPhones().iterator();
			while(iterator.hasNext()){
				ContentValues cv = new ContentValues();
				cv.put(CONTACT_REL_ID, id);
				cv.put(CONTACT_REL_TYPE, 2);
				cv.put(CONTACT_REL_VAL, (String)iterator.next());
				list.add(cv);
			}
			// placeholder row so the contact still joins with contact_rel
			if(list.size()<1){
				ContentValues cv = new ContentValues();
				cv.put(CONTACT_REL_ID, id);
				cv.put(CONTACT_REL_TYPE, -99);
				cv.put(CONTACT_REL_VAL, "");
				list.add(cv);
			}
			return list;
		}
		
		/**
		 * Create contacts by cursor
		 * 
		 * @param cursor
		 * @return List<QdkContact>
		 */
		private List createContacts(Cursor cursor){
			// Rows arrive one per linked value, and the map keyed by _id merges them into one
			// QdkContact. Contacts keep the order of their first row. For example, rows (5, phone
			// A), (5, email B) and (7, phone C) give two contacts.
			List contacts = new ArrayList();
			HashMap map = new HashMap();
			try{
				if(cursor!=null){
					QdkContact cont;
					int contId;
					while(cursor.moveToNext()){
						contId = cursor.getInt(0);
						cont = (QdkContact)map.get(contId);
						if(cont==null){
							cont = new QdkContact();
							contacts.add(cont);
							map.put(contId, cont);
						}
						// The scalar fields repeat on every row of a contact, so writing them
						// again is harmless.
						cont.setId(contId);
						cont.setName(cursor.getString(1));
						cont.setDeId(cursor.getString(2));
						cont.setContactIcon(cursor.getBlob(5));
						cont.setContactIconName(cursor.getString(6));
						cont.setSignature(cursor.getString(7));
						cont.setRemarkName(cursor.getString(8));
						// The value in column 4 goes to the list picked by the type in column 3. A
						// type matching none of the three constants adds nothing.
						switch(cursor.getInt(3)){
							case QdkContact.TYPE_PHONE:
								cont.addPhone(cursor.getString(4));
								break;
							case QdkContact.TYPE_EMAIL:
								cont.addEmail(cursor.getString(4));
								break;
							case QdkContact.TYPE_REMARK_PHONE:
								cont.addRemarkPhone(cursor.getString(4));
								break;
							default:
						}
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				// The cursor is always closed here, so callers must not use it after passing it
				// in.
				if(cursor!=null)cursor.close();
			}
			return contacts;
		}
		
		/**
		 * Inserts cv when no bjxh_contact row has the same phone or im_id. Otherwise it updates
		 * every row that matches either one.
		 */
		public void insertBJXHContact(ContentValues cv) {
			String phone = (String) cv.get(DBAdapterSave.BJXH_CONTACT_PHONE);
			// A null or missing phone or im_id is turned into "". Such a value then matches rows
			// whose column holds an empty string, but not rows where it is null.
			phone = TextUtils.isEmpty(phone) ? "" : phone;
			String im_id = (String) cv.get(DBAdapterSave.BJXH_CONTACT_IM_ID);
			im_id = TextUtils.isEmpty(im_id) ? "" : im_id;
			
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor= null;
			try {
				// find the item whether already in
				String sql = "select * from " + DBAdapterSave.TABLE_BJXH_CONTACT + " where "
						+ DBAdapterSave.BJXH_CONTACT_PHONE + "=? OR "
						+ DBAdapterSave.BJXH_CONTACT_IM_ID + "=?";
				cursor = db.rawQuery(sql, new String[] { phone, im_id });
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The count decides between insert and update. Both run outside a transaction, so the
			// check and the write are separate steps.
			int count = cursor.getCount();
			cursor.close();
			if (count == 0) {
				db.insert(DBAdapterSave.TABLE_BJXH_CONTACT, null, cv);// add
			} else {
				String sql = DBAdapterSave.BJXH_CONTACT_PHONE + "=? OR "
						+ DBAdapterSave.BJXH_CONTACT_IM_ID + "=?";
				db.update(DBAdapterSave.TABLE_BJXH_CONTACT, cv, sql, new String[] { phone, im_id });// update
			}
		}
		
		/**
		 * Returns a single-row, single-column cursor. The value is the sum of readcount over the
		 * type 1, isReferral and isConsultation lists, which is null when none of them has unread
		 * messages. The bjxh_state filter accepts 4, 3 and 2 for every contact, so a contact in
		 * one list also counts unread messages from the other two states.
		 */
		public Cursor getFriendUnreadCount() {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				String sql = "select sum(readcount) from (select y.readcount, x.*"
						+ " from (select a.*, b.body lastMessage, max(b.date) date, b.sender sender,"
						+ " b.receiver receiver, b.full_sender full_sender, b.mime_type mime_type"
						+ " from bjxh_contact a left join messages b"
						+ " on (b.im_id = a.im_id and b.bjxh_state in (4,3,2))"
						+ " where (a.type = 1 and a.apply_type >= 0)"
						+ " or (a.type = 0 and a.isReferral = 1)"
						+ " or (a.isConsultation = 1 and a.type = 0)"
						+ " group by a.im_id"
						+ " order by date desc) as x left join"
						+ " (select *, count(*) as readcount, im_id"
						+ " from messages where read = 0 and bjxh_state in (4,3,2)"
						+ " group by messages.im_id) as y"
						+ " on x.im_id = y.im_id)";
				cursor = db.rawQuery(sql, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cursor;
		}
	}
}
