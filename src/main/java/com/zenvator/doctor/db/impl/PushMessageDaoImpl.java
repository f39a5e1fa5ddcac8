/*
 * Stores push messages that arrive as JSON in the push_message SQLite table and answers per-user
 * queries over it for list screens and badge counts. A single shared instance gets its
 * DatabaseHelper and keeps the Context that was passed first. Most reads, counts and bulk updates
 * look up the current user id through UserPreferencesSource on every call and filter on the sendTo
 * column. New rows start unread with state 0, then setMsgState, the read-marking methods and
 * updateMessageSendStatusById change them, all keyed by msgId.
 */
package com.zenvator.doctor.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.db.DatabaseHelper;
import com.zenvator.doctor.model.PushMessageBean;
import com.zenvator.doctor.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Push Message Table in sqlite 1.Handle New Message Data to sqlite 2.Handle
 * Read Message List
 */
public class PushMessageDaoImpl {

	/**
	 * Column names below must match the schema that DatabaseHelper creates, because every query
	 * and ContentValues key here is built from these constants.
	 */
	public static final String TABLE_PUSH_MESSAGE = "push_message";

	public static final String PRIMARY_ID = "_id";

	public static final String MSGID = "msgId";
	public static final String DEALTIME = "dealTime";
	public static final String CREATETIME = "createTime";
	public static final String CREATEBY = "createBy";
	public static final String CREATENAME = "createName";
	public static final String MSGTITLE = "msgTitle";
	public static final String SENDTO = "sendTo";
	public static final String MSGDESC = "msgDesc";
	public static final String OVERTIME = "overTime";
	public static final String SENDTIME = "sendTime";
	public static final String SENDSTATUS = "sendStatus"; //推送状态, 2-推送已发送
	public static final String SYSTIME = "sysTime";
	public static final String MSGISOPERAT = "msgIsoperat";
	public static final String MSGCODE = "msgCode";
	public static final String MSGCONTENT = "msgContent";
	public static final String BIZID = "bizId"; // biz id
	public static final String MSGBIZTYPE = "msgBiztype";
	public static final String DEALSTATUS = "dealStatus";
	public static final String ISREAD = "isRead";
	public static final String STATE = "state";

	public static final String HANDLETIME = "handleTime";
	public static final String REFUSEREASON = "refuseReason";


	// 推送消息状态
	public final static int PUSH_MESSAGE_STATE_UNHANDLE = 0;
	/**
	 * Values of the STATE column, stored as text; insertPushMsgByJSON writes "0", which equals
	 * PUSH_MESSAGE_STATE_UNHANDLE, so new rows count as unhandled until setMsgState changes them.
	 */
	public final static int PUSH_MESSAGE_STATE_FINISH = 1;
	public final static int PUSH_MESSAGE_STATE_OUTTIME = 2;
	public final static int PUSH_MESSAGE_STATE_REFUSE = 3;
	public final static int PUSH_MESSAGE_STATE_REPLY = 4;

	/**
	 * Kept only so each call can build a UserPreferencesSource and read the current user id.
	 */
	Context mContext;

	public DatabaseHelper databaseHelper;

	/**
	 * Lazily created on the first getInstance call; later calls ignore their Context argument and
	 * reuse this object.
	 */
	private static PushMessageDaoImpl pushMessageDaoImpl;

	public static PushMessageDaoImpl getInstance(Context mContext) {
		if (pushMessageDaoImpl == null) {
			pushMessageDaoImpl = new PushMessageDaoImpl(mContext);
		}
		return pushMessageDaoImpl;
	}

	/**
	 * Removes the current user's rows with state 0 and msgIsoperat "2"; unlike
	 * getUnHandleMessageCount it does not skip the three excluded msgCodes, so those rows are
	 * deleted too.
	 */
	public void deleteAllUndealMessage() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		UserPreferencesSource preferencesSource = new UserPreferencesSource(
				mContext);
		String sendTo = preferencesSource.getUid();
		db.delete(
				TABLE_PUSH_MESSAGE,
				STATE + "=? and " + MSGISOPERAT + "=? and " + SENDTO + "=?",
				new String[] { PUSH_MESSAGE_STATE_UNHANDLE + "",
						"2", sendTo });
	}

	private PushMessageDaoImpl(Context context) {
		this.mContext = context;
		if (databaseHelper == null)
			databaseHelper = DatabaseHelper.getInstance(mContext);
	}

	/**
	 * Get Private Message List
	 */
	public List getMessageList(String type, String states) {

		List list = new ArrayList();
		Cursor cursor = null;
		UserPreferencesSource preferencesSource = new UserPreferencesSource(
				mContext);
		String sendTo = preferencesSource.getUid();

		SQLiteDatabase database = databaseHelper.getReadableDatabase();
		if (!TextUtils.isEmpty(sendTo)) {
			String sql = "select * from " + TABLE_PUSH_MESSAGE + " where "
					+ SENDTO + "=? and " + MSGISOPERAT + "=? and " + STATE
					+ " in(" + states + ") and " + MSGCODE
					+ " not in('0101050','0101060','0101070') order by "
					+ CREATETIME + " ASC";
			cursor = database.rawQuery(sql, new String[] {
					sendTo, type });
		}
		if (null != cursor) {
			// walk the cursor backwards so the newest message comes first
			cursor.moveToLast();
			// Stepping one past the last row lets the first moveToPrevious land on the last row;
			// on an empty cursor moveToPrevious returns false at once, so the loop adds nothing.
			cursor.moveToNext();
			while (cursor.moveToPrevious()) {
					PushMessageBean pushMessage = new PushMessageBean();
					pushMessage.setMsgId(cursor.getString(cursor
							.getColumnIndex(MSGID)));
					pushMessage.setDealTime(cursor.getString(cursor
							.getColumnIndex(DEALTIME)));
					pushMessage.setCreateTime(cursor.getString(cursor
							.getColumnIndex(CREATETIME)));
					pushMessage.setMsgTitle(cursor.getString(cursor
							.getColumnIndex(MSGTITLE)));
					pushMessage.setSendTo(cursor.getString(cursor
							.getColumnIndex(SENDTO)));
					pushMessage.setMsgDesc(cursor.getString(cursor
							.getColumnIndex(MSGDESC)));
					pushMessage.setOverTime(cursor.getString(cursor
							.getColumnIndex(OVERTIME)));
					pushMessage.setSendTime(cursor.getString(cursor
							.getColumnIndex(SENDTIME)));
					pushMessage.setSendStatus(cursor.getString(cursor
							.getColumnIndex(SENDSTATUS)));
					pushMessage.setSysTime(cursor.getString(cursor
							.getColumnIndex(SYSTIME)));
					pushMessage.setMsgIsoperat(cursor.getString(cursor
							.getColumnIndex(MSGISOPERAT)));
					pushMessage.setMsgCode(cursor.getString(cursor
							.getColumnIndex(MSGCODE)));
					pushMessage.setMsgContent(cursor.getString(cursor
							.getColumnIndex(MSGCONTENT)));
					pushMessage.setBizId(cursor.getString(cursor
							.getColumnIndex(BIZID)));
					pushMessage.setMsgBiztype(cursor.getString(cursor
							.getColumnIndex(MSGBIZTYPE)));
					pushMessage.setDealStatus(cursor.getString(cursor
							.getColumnIndex(DEALSTATUS)));
					pushMessage.setIsRead(cursor.getString(cursor
							.getColumnIndex(ISREAD)));
					pushMessage.setState(cursor.getString(cursor
							.getColumnIndex(STATE)));
					pushMessage.setCreateBy(cursor.getString(cursor
							.getColumnIndex(CREATEBY)));
					pushMessage.setCreateName(cursor.getString(cursor
							.getColumnIndex(CREATENAME)));

					
					// handleTime and refuseReason stay empty until setMsgState writes them, so
					// unhandled messages come back with no values here.
					pushMessage.setHandleTime(cursor.getString(cursor
							.getColumnIndex(HANDLETIME)));
					pushMessage.setRefuseReason(cursor.getString(cursor
							.getColumnIndex(REFUSEREASON)));
					list.add(pushMessage);

			}
			// The cursor was already checked for null above; this close releases it once every row
			// has been copied into beans.
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	

	/**
	 * Counts rows for the current user with msgIsoperat "1", state 0 and isRead "0", minus the
	 * three excluded msgCodes; it loads matching rows and uses getCount rather than SQL COUNT.
	 * Returns 0 when no uid is stored.
	 */
	public int getUnreadNoticeMessageCount() {
		int result = 0;

		UserPreferencesSource preferencesSource = new UserPreferencesSource(
				mContext);
		String sendTo = preferencesSource.getUid();
		SQLiteDatabase database = databaseHelper.getReadableDatabase();
		if (!TextUtils.isEmpty(sendTo)) {
			Cursor cursor = database
					.rawQuery("select * from " + TABLE_PUSH_MESSAGE + " where "
							+ SENDTO + "=? and " + MSGISOPERAT + "=? and "
							+ STATE + " in('" + PUSH_MESSAGE_STATE_UNHANDLE
							+ "') and " + MSGCODE
							+ " not in('0101050','0101060','0101070') and "
							+ ISREAD + "=?", new String[] { sendTo,
							"1", "0" });
			if (null != cursor) {
				result = cursor.getCount();
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Get UnHandle Message Count
	 */
	public int getUnHandleMessageCount() {
		int result = 0;
		UserPreferencesSource preferencesSource = new UserPreferencesSource(
				mContext);
		String sendTo = preferencesSource.getUid();

		SQLiteDatabase database = databaseHelper.getReadableDatabase();
		if (!TextUtils.isEmpty(sendTo)) {
			Cursor cursor = database
					.rawQuery("select * from " + TABLE_PUSH_MESSAGE + " where "
							+ SENDTO + "=? and " + MSGISOPERAT + "=? and "
							+ STATE + " in('" + PUSH_MESSAGE_STATE_UNHANDLE
							+ "') and " + MSGCODE
							+ " not in('0101050','0101060','0101070')",
							new String[] { sendTo, "2" });
			if (null != cursor) {
				result = cursor.getCount();
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Counts the current user's unread rows with msgCode "0101050", the code that the other list
	 * and count queries exclude; it returns 0 when no uid is stored.
	 */
	public int getUnReadNewFriendMsgCount() {
		int result = 0;
		List list = new ArrayList();
		Cursor cursor = null;
		UserPreferencesSource preferencesSource = new UserPreferencesSource(mContext);
		String sendTo = preferencesSource.getUid();
		SQLiteDatabase database = databaseHelper.getReadableDatabase();
		if (!TextUtils.isEmpty(sendTo)) {
			String sql = "select * from " + TABLE_PUSH_MESSAGE + " where "
					+ SENDTO + "=? and "
					+ ISREAD + "='0'" + " and "
					+ MSGCODE + " =? ";
			cursor = database.rawQuery(sql, new String[] {sendTo, "0101050" });
		}
		if (null != cursor) {
			result = cursor.getCount();
			cursor.close();
		}
		return result;
	}

	/**
	 * Check the message is exits in DB , or not
	 * 
	 * @param msgId
	 */
	public boolean ifHaveMsgById(String msgId) {
		boolean result = false;
		Cursor cursor = null;
		SQLiteDatabase database = databaseHelper.getReadableDatabase();
		try {
			cursor = database.rawQuery("select * from " + TABLE_PUSH_MESSAGE
					+ " where " + MSGID + "=?", new String[] { msgId });
			if (cursor.getCount() > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Save News to DB
	 * @param jobj
	 */
	public String insertPushMsgByJSON(JSONObject jobj) {
		String sendTo = "";
		if (jobj == null) {
			return sendTo;
		}
		String msgId = jobj.optString("msgId");
		if (ifHaveMsgById(msgId)) {
			return sendTo;
		}

		ContentValues values = new ContentValues();
		values.put(MSGID, msgId);
		values.put(DEALTIME, jobj.optString("dealTime"));
		values.put(CREATETIME, jobj.optString("createTime"));
		values.put(CREATEBY, jobj.optString("createBy"));
		values.put(CREATENAME, jobj.optString("createName"));
		values.put(MSGTITLE, jobj.optString("msgTitle"));
		values.put(SENDTO, jobj.optString("sendTo"));
		values.put(MSGDESC, jobj.optString("msgDesc"));
		values.put(OVERTIME, jobj.optString("overTime"));
		values.put(SENDTIME, jobj.optString("sendTime"));
		values.put(SENDSTATUS, jobj.optString("sendStatus"));
		values.put(SYSTIME, jobj.optString("sysTime"));
		values.put(MSGISOPERAT, jobj.optString("msgIsoperat"));
		values.put(MSGCODE, jobj.optString("msgCode"));
		values.put(MSGCONTENT, jobj.optString("msgContent"));
		values.put(BIZID, jobj.optString("bizId"));
		values.put(MSGBIZTYPE, jobj.optString("msgBiztype"));
		values.put(DEALSTATUS, jobj.optString("dealStatus"));
		// Every new row starts unread and with state "0", whatever the JSON holds for these
		// fields.
		values.put(ISREAD, "0");
		values.put(STATE, "0");
		databaseHelper.doInsert(TABLE_PUSH_MESSAGE, values);
		sendTo = jobj.optString("createBy");
		return sendTo;
	}

	/**
	 * Handle Page Begin State, Not Handle---> Handled(Agree / Refuse)
	 * 
	 * @param msgId
	 *            MsgId of PushMsg
	 * @param states
	 *            State of PushMsg
	 */
	public void setMsgState(String msgId, String states, String handleReason) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(STATE, states);
		values.put(HANDLETIME, DateUtils.formatCompactMillis(System.currentTimeMillis()));
		values.put(REFUSEREASON, handleReason);
		db.update(TABLE_PUSH_MESSAGE, values, MSGID + "=?",
				new String[] { msgId });
	}

	/**
	 * Mark all unread new friend messages as read
	 */
	public void updateAllNewFriendMsgHaveRead() {
		UserPreferencesSource preferencesSource = new UserPreferencesSource(
				mContext);
		String sendTo = preferencesSource.getUid();
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.execSQL("update " + TABLE_PUSH_MESSAGE + " set " + ISREAD + "="
				+ "1" + " where " + SENDTO + "=? and "
				+ ISREAD + "='0'" + " and "
				+ MSGCODE + " =? ", new String[] {sendTo, "0101050" });
	}

	/**
	 * Mark all messages except new friend messages as read
	 */
	public void updateAllMessageHaveRead() {
		UserPreferencesSource preferencesSource = new UserPreferencesSource(
				mContext);
		String sendTo = preferencesSource.getUid();
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.execSQL("update " + TABLE_PUSH_MESSAGE + " set " + ISREAD + "="
				+ "1" + " where " + SENDTO + "=? and " + MSGCODE + " <>?",
				new String[] { sendTo, "0101050" });
	}

	/**
	 * Mark the message with the given id as read
	 */
	public void updateMessageHaveReadById(String id) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String sql = "update " + TABLE_PUSH_MESSAGE + " set " + ISREAD + "="
				+ "1" + " where " + MSGID + "=?";
		db.execSQL(sql, new Object[] { id });
	}

	/**
	 * Update sendStatus to 2
	 */
	public void updateMessageSendStatusById(String id) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String sql = "update " + TABLE_PUSH_MESSAGE + " set " + SENDSTATUS
				+ "=" + "'2'" + " where " + MSGID + "=?";
		db.execSQL(sql, new Object[] { id });
	}
}
