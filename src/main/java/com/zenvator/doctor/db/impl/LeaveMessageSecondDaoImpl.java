/*
 * Caches second-level leave messages in a local SQLite table, one row per message id, each tagged
 * with the signed-in user's code from UserPreferencesSource. One lazily created instance holds the
 * DatabaseHelper that every insert, update and query goes through. Writers either insert blindly
 * with saveLeaveMsgSecond or go through addLeaveMsgSecondBean, which calls ifHaveMsgById and then
 * updates or inserts. Readers run select * and copy columns by position into
 * LeaveMessageSecondBean. They scope rows to the current user when a user code is present and
 * widen to all users when it is not.
 */
package com.zenvator.doctor.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.db.DatabaseHelper;
import com.zenvator.doctor.model.LeaveMessageSecondBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级留言
 */
public class LeaveMessageSecondDaoImpl {
    /**
     * Column names for the table. The readers fetch columns by position, so they rely on _id and
     * myusercode sitting at positions 0 and 1, with id through thumbnail_picture at positions 2 to
     * 11 in the order the setters read them.
     */
    public static final String TABLE_SECOND_LEAVE_MESSAGE_PRIMARY_ID = "_id";
    public static final String TABLE_SECOND_LEAVE_MESSAGE_MY_USERCODE = "myusercode";
    public static final String TABLE_SECOND_LEAVE_MESSAGE = "table_second_leave_message";
    public static final String TABLE_SECOND_LEAVE_MESSAGE_ID = "id";
    public static final String TABLE_SECOND_LEAVE_MESSAGE_LEAVE_IS_EXPIRE = "is_expire";
    public static final String TABLE_SECOND_LEAVE_MESSAGE_PATIENT_ID = "patient_id";
    public static final String TABLE_SECOND_LEAVE_MESSAGE__PATIENT_NAME = "patient_name";
    public static final String TABLE_SECOND_LEAVE_MESSAGE_CONTENT = "content";
    public static final String TABLE_SECOND_LEAVE_MESSAGE_LEAVE_TIME = "leave_time";
    public static final String TABLE_SECOND_LEAVE_MESSAGE_REPLY_TIME = "reply_time";
    public static final String TABLE_SECOND_LEAVE_MESSAGE_REPLY_CONTENT = "reply_content";
    public static final String TABLE_SECOND_LEAVE_MESSAGE_LEAVE_PICTURE = "leave_picture";
    public static final String TABLE_SECOND_LEAVE_MESSAGE_LEAVE_THUMBNAIL_PICTURE = "thumbnail_picture";

    private Context mContext;
    /**
     * Fetched once in the constructor from DatabaseHelper.getInstance and used by every method
     * here to get database handles and to run inserts and updates.
     */
    public DatabaseHelper databaseHelper;
    /**
     * Cached instance handed out by getInstance; being static, it lives until the process ends
     * once created.
     */
    private static LeaveMessageSecondDaoImpl leaveMsgSencondmpl;

    /**
     * Builds the instance on the first call only. The context passed on later calls is ignored, so
     * the first caller's application context is the one kept.
     */
    public static LeaveMessageSecondDaoImpl getInstance(Context context) {
        if (leaveMsgSencondmpl == null) {
            leaveMsgSencondmpl = new LeaveMessageSecondDaoImpl(context);
        }
        return leaveMsgSencondmpl;
    }

    private LeaveMessageSecondDaoImpl(Context context) {
        // Stores the application context instead of the caller's context, because this object is
        // held in a static field.
        this.mContext = context.getApplicationContext();
        // On a freshly built object the field is always null, so this fetches the helper exactly
        // once per instance.
        if (databaseHelper == null) {
            databaseHelper = DatabaseHelper.getInstance(context);
        }
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        databaseHelper.close();
    }


    /**
     * Upsert by message id: the existence check and the update both use id. The update also
     * requires the row's patient id and user code to match. So a stored row with this id but a
     * different patient id is neither changed nor duplicated by this call.
     */
    public void addLeaveMsgSecondBean(Context context, LeaveMessageSecondBean bean, String patientId, String id){
            if (ifHaveMsgById(context, id)) {
                this.updateLeaveMsgSecond(context,bean,patientId,id);
            } else {
                this.saveLeaveMsgSecond(context, bean);
            }
    }


    /**
     * 保存二级留言
     */
    public void saveLeaveMsgSecond(Context context, LeaveMessageSecondBean bean) {
        // Every column is filled from the bean. The user code is read from preferences at call
        // time, so the row is tagged with whoever is signed in when saving.
        UserPreferencesSource sharedPreferences = new UserPreferencesSource(context);
        ContentValues initvalues = new ContentValues();
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_MY_USERCODE, sharedPreferences.getUsercode());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_ID, bean.getId());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_LEAVE_IS_EXPIRE, bean.getIsExpire());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_PATIENT_ID, bean.getPatientId());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE__PATIENT_NAME, bean.getPatientName());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_CONTENT, bean.getContent());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_LEAVE_TIME, bean.getLeaveTime());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_REPLY_TIME, bean.getReplyTime());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_REPLY_CONTENT, bean.getReplyContent());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_LEAVE_PICTURE, bean.getLeavePicture());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_LEAVE_THUMBNAIL_PICTURE, bean.getThumbnailPicture());
        // Inserts with no duplicate check; saving the same id twice leaves two rows, and the list
        // readers return both.
        databaseHelper.doInsert(TABLE_SECOND_LEAVE_MESSAGE, initvalues);
    }

    /**
     * 保存二级留言
     */
    public void saveLeaveMsgSecond(Context context, List mSecondLeavemsgBeans) {
        // A null or empty list does nothing. Each element is cast to LeaveMessageSecondBean, so an
        // element of another type throws ClassCastException after the earlier elements have
        // already been inserted.
        UserPreferencesSource sharedPreferences = new UserPreferencesSource(context);
        if (mSecondLeavemsgBeans != null && mSecondLeavemsgBeans.size() > 0) {
            for (int i = 0; i < mSecondLeavemsgBeans.size(); i++) {
                ContentValues initvalues = new ContentValues();
                initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_MY_USERCODE, sharedPreferences.getUsercode());
                initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_ID, ((LeaveMessageSecondBean) mSecondLeavemsgBeans.get(i)).getId());
                initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_LEAVE_IS_EXPIRE, ((LeaveMessageSecondBean) mSecondLeavemsgBeans.get(i)).getIsExpire());
                initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_PATIENT_ID, ((LeaveMessageSecondBean) mSecondLeavemsgBeans.get(i)).getPatientId());
                initvalues.put(TABLE_SECOND_LEAVE_MESSAGE__PATIENT_NAME, ((LeaveMessageSecondBean) mSecondLeavemsgBeans.get(i)).getPatientName());
                initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_CONTENT, ((LeaveMessageSecondBean) mSecondLeavemsgBeans.get(i)).getContent());
                initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_LEAVE_TIME, ((LeaveMessageSecondBean) mSecondLeavemsgBeans.get(i)).getLeaveTime());
                initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_REPLY_TIME, ((LeaveMessageSecondBean) mSecondLeavemsgBeans.get(i)).getReplyTime());
                initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_REPLY_CONTENT, ((LeaveMessageSecondBean) mSecondLeavemsgBeans.get(i)).getReplyContent());
                initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_LEAVE_PICTURE, ((LeaveMessageSecondBean) mSecondLeavemsgBeans.get(i)).getLeavePicture());
                initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_LEAVE_THUMBNAIL_PICTURE, ((LeaveMessageSecondBean) mSecondLeavemsgBeans.get(i)).getThumbnailPicture());
                // One insert per element, in list order, each built from a fresh ContentValues so
                // no value leaks from the previous element.
                databaseHelper.doInsert(TABLE_SECOND_LEAVE_MESSAGE, initvalues);
            }
        }

    }

    /**
     * 获取所有的二级留言数据
     */
    public List getLeaveMsgSecond(Context context, String patientId) {
        // Returns every stored message for the patient as a new list, empty when nothing matches.
        UserPreferencesSource sharedPreferences = new UserPreferencesSource(context);
        List mSecondLeavemsgBeans = new ArrayList();
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        Cursor cursor = null;
        String usercode = sharedPreferences.getUsercode();
        // A user code counts as present only if it is non-null, non-empty and not the literal text
        // "null"; otherwise the query matches the patient's rows for every user.
        if (usercode != null && !"".equals(usercode) && usercode != "" && !"null".equals(usercode)) {
            // Newest leave_time first within the current user's rows for this patient.
            cursor = database.rawQuery("select * from " + TABLE_SECOND_LEAVE_MESSAGE + " where " + TABLE_SECOND_LEAVE_MESSAGE_MY_USERCODE + "=? and " + TABLE_SECOND_LEAVE_MESSAGE_PATIENT_ID + "=? order by " + TABLE_SECOND_LEAVE_MESSAGE_LEAVE_TIME + " desc", new String[]{usercode,patientId});
        } else {
            // This fallback has no order by, so the row order is whatever SQLite returns.
            cursor = database.rawQuery("select * from " + TABLE_SECOND_LEAVE_MESSAGE + " where " + TABLE_SECOND_LEAVE_MESSAGE_PATIENT_ID + "=?", new String[]{patientId});
        }
        if (cursor != null) {
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LeaveMessageSecondBean secondLeaveMsgBean = new LeaveMessageSecondBean();
                secondLeaveMsgBean.setId(cursor.getString(2));
                secondLeaveMsgBean.setIsExpire(cursor.getString(3));
                secondLeaveMsgBean.setPatientId(cursor.getString(4));
                secondLeaveMsgBean.setPatientName(cursor.getString(5));
                secondLeaveMsgBean.setContent(cursor.getString(6));
                secondLeaveMsgBean.setLeaveTime(cursor.getString(7));
                secondLeaveMsgBean.setReplyTime(cursor.getString(8));
                secondLeaveMsgBean.setReplyContent(cursor.getString(9));
                secondLeaveMsgBean.setLeavePicture(cursor.getString(10));
                secondLeaveMsgBean.setThumbnailPicture(cursor.getString(11));
                mSecondLeavemsgBeans.add(secondLeaveMsgBean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return mSecondLeavemsgBeans;
    }

    /**
     * 获取部分的二级留言数据
     */
    public List getLeaveMsgSecond(Context context, String patientId, int mTotalHandled, int mTotal) {
        // Returns a slice of the patient's messages chosen by mTotalHandled and mTotal, but only
        // when there are at least 11 rows; with fewer, all rows are returned.
        UserPreferencesSource sharedPreferences = new UserPreferencesSource(context);
        List mSecondLeavemsgBeans = new ArrayList();
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        Cursor cursor = null;
        String usercode = sharedPreferences.getUsercode();
        // Both branches sort by leave_time descending, so position 0 is the newest row and
        // position count - 1 the oldest.
        if (usercode != null && !"".equals(usercode) && usercode != "" && !"null".equals(usercode)) {
            cursor = database.rawQuery("select * from " + TABLE_SECOND_LEAVE_MESSAGE + " where " + TABLE_SECOND_LEAVE_MESSAGE_MY_USERCODE + "=? and " + TABLE_SECOND_LEAVE_MESSAGE_PATIENT_ID + "=? order by " + TABLE_SECOND_LEAVE_MESSAGE_LEAVE_TIME + " desc", new String[]{usercode,patientId});
        } else {
            cursor = database.rawQuery("select * from " + TABLE_SECOND_LEAVE_MESSAGE + " where " + TABLE_SECOND_LEAVE_MESSAGE_PATIENT_ID + "=? order by " + TABLE_SECOND_LEAVE_MESSAGE_LEAVE_TIME + " desc", new String[]{patientId});
        }
        if (cursor != null) {
            int count = cursor.getCount();
            if (count >= 11 && cursor != null) {
                // Reading starts at position count - mTotalHandled - 1 and walks toward 0, from
                // older to newer rows. Example: count 20, mTotalHandled 0, mTotal 10 reads
                // positions 19 down to 9, eleven rows, oldest first. If mTotalHandled is count or
                // more, moveToPosition lands before the first row, moveToNext goes to 0, and the
                // first moveToPrevious fails, so the list is empty.
                cursor.moveToPosition(count - mTotalHandled - 1);
                // Stepping forward one row lets the loop's first moveToPrevious land back on the
                // start row, so that row is read as well.
                cursor.moveToNext();
                while (cursor.moveToPrevious()) {
                    LeaveMessageSecondBean secondLeaveMsgBean = new LeaveMessageSecondBean();
                    secondLeaveMsgBean.setId(cursor.getString(2));
                    secondLeaveMsgBean.setIsExpire(cursor.getString(3));
                    secondLeaveMsgBean.setPatientId(cursor.getString(4));
                    secondLeaveMsgBean.setPatientName(cursor.getString(5));
                    secondLeaveMsgBean.setContent(cursor.getString(6));
                    secondLeaveMsgBean.setLeaveTime(cursor.getString(7));
                    secondLeaveMsgBean.setReplyTime(cursor.getString(8));
                    secondLeaveMsgBean.setReplyContent(cursor.getString(9));
                    secondLeaveMsgBean.setLeavePicture(cursor.getString(10));
                    secondLeaveMsgBean.setThumbnailPicture(cursor.getString(11));
                    mSecondLeavemsgBeans.add(secondLeaveMsgBean);
                    // The stop test runs after the row is added, so the row at count - mTotal - 1
                    // is included. If that position is never reached, for instance when it is
                    // negative, the walk runs on to position 0.
                    if (cursor.getPosition() == count - mTotal - 1) {
                        break;
                    }
                }
                cursor.close();
            } else {
                // With fewer than 11 rows the paging arguments are not used: the cursor is placed
                // after the last row and every row is read from last to first, that is oldest
                // leave_time first. For an empty cursor both moves fail and the list stays empty.
                cursor.moveToLast();
                cursor.moveToNext();
                while (cursor.moveToPrevious()) {
                    LeaveMessageSecondBean secondLeaveMsgBean = new LeaveMessageSecondBean();
                    secondLeaveMsgBean.setId(cursor.getString(2));
                    secondLeaveMsgBean.setIsExpire(cursor.getString(3));
                    secondLeaveMsgBean.setPatientId(cursor.getString(4));
                    secondLeaveMsgBean.setPatientName(cursor.getString(5));
                    secondLeaveMsgBean.setContent(cursor.getString(6));
                    secondLeaveMsgBean.setLeaveTime(cursor.getString(7));
                    secondLeaveMsgBean.setReplyTime(cursor.getString(8));
                    secondLeaveMsgBean.setReplyContent(cursor.getString(9));
                    secondLeaveMsgBean.setLeavePicture(cursor.getString(10));
                    secondLeaveMsgBean.setThumbnailPicture(cursor.getString(11));
                    mSecondLeavemsgBeans.add(secondLeaveMsgBean);
                }
                cursor.close();
            }
        }
        return mSecondLeavemsgBeans;
    }

    /**
     * 获取前端传过来的id的那一条数据
     */
    public LeaveMessageSecondBean getLeaveMsgSecondNewData(Context context, String id) {
        // Looks up one message by id for the current user, or for any user when the code is empty.
        // TextUtils.isEmpty does not treat the text "null" as empty, unlike the check in the list
        // readers.
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        UserPreferencesSource sharedPreferences = new UserPreferencesSource(context);
        String usercode = sharedPreferences.getUsercode();
        // A new bean is always returned, even when no row matches, with its fields left at their
        // defaults. When several rows match, each one overwrites the previous, so the last row
        // read wins.
        LeaveMessageSecondBean leaveMsgSecondBean = new LeaveMessageSecondBean();
        Cursor cursor = null;
        try {
            if (!TextUtils.isEmpty(usercode)) {
                cursor = database.rawQuery("select * from " + TABLE_SECOND_LEAVE_MESSAGE + " where " + TABLE_SECOND_LEAVE_MESSAGE_MY_USERCODE + "=? and " + TABLE_SECOND_LEAVE_MESSAGE_ID + "=?", new String[]{usercode,id});
            } else {
                cursor = database.rawQuery("select * from " + TABLE_SECOND_LEAVE_MESSAGE + " where " + TABLE_SECOND_LEAVE_MESSAGE_ID + "=?", new String[]{id});
            }
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    leaveMsgSecondBean.setId(cursor.getString(2));
                    leaveMsgSecondBean.setIsExpire(cursor.getString(3));
                    leaveMsgSecondBean.setPatientId(cursor.getString(4));
                    leaveMsgSecondBean.setPatientName(cursor.getString(5));
                    leaveMsgSecondBean.setContent(cursor.getString(6));
                    leaveMsgSecondBean.setLeaveTime(cursor.getString(7));
                    leaveMsgSecondBean.setReplyTime(cursor.getString(8));
                    leaveMsgSecondBean.setReplyContent(cursor.getString(9));
                    leaveMsgSecondBean.setLeavePicture(cursor.getString(10));
                    leaveMsgSecondBean.setThumbnailPicture(cursor.getString(11));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, and the bean is returned as far as it was
            // filled.
            e.printStackTrace();
        } finally {
            // Covers the exception path; on success the cursor was already closed inside the try.
            if (cursor != null)
                cursor.close();
        }
        return leaveMsgSecondBean;
    }

    /**
     * 二级留言根据Id更新数据
     */
    public void updateLeaveMsgSecond(Context context, LeaveMessageSecondBean bean, String patientId, String id) {
        // Overwrites every column, including id and myusercode, with the bean's values and the
        // current user code. Rows are chosen by the id and patientId arguments plus the user code,
        // so the bean's own id and patient id become the new stored values.
        UserPreferencesSource sharedPreferences = new UserPreferencesSource(context);
        ContentValues initvalues = new ContentValues();
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_MY_USERCODE, sharedPreferences.getUsercode());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_ID, bean.getId());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_LEAVE_IS_EXPIRE, bean.getIsExpire());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_PATIENT_ID, bean.getPatientId());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE__PATIENT_NAME, bean.getPatientName());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_CONTENT, bean.getContent());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_LEAVE_TIME, bean.getLeaveTime());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_REPLY_TIME, bean.getReplyTime());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_REPLY_CONTENT, bean.getReplyContent());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_LEAVE_PICTURE, bean.getLeavePicture());
        initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_LEAVE_THUMBNAIL_PICTURE, bean.getThumbnailPicture());
        String whereClause = TABLE_SECOND_LEAVE_MESSAGE_ID + "=? and " + TABLE_SECOND_LEAVE_MESSAGE_MY_USERCODE + "=? and " + TABLE_SECOND_LEAVE_MESSAGE_PATIENT_ID + "=?";
        databaseHelper.doUpdate(TABLE_SECOND_LEAVE_MESSAGE, initvalues, whereClause, new String[]{id, sharedPreferences.getUsercode(),patientId});
    }

    /**
     * 二级留言根据id更新数据
     */
    public void updateLeaveMsgSecond(Context context, String content, String replyContent, String replyTime, String leavePicture, String patientId, String id, String isExpire) {
        // Partial update: only non-empty arguments go into the values, so a null or "" argument
        // leaves that column unchanged. Patient name, leave time and thumbnail cannot be changed
        // through this method. Rows are matched on id, current user code and patientId, as in the
        // full update.
        UserPreferencesSource sharedPreferences = new UserPreferencesSource(context);
        ContentValues initvalues = new ContentValues();
        if (!TextUtils.isEmpty(content)) {
            initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_CONTENT, content);
        }
        if (!TextUtils.isEmpty(replyContent)) {
            initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_REPLY_CONTENT, replyContent);
        }
        if (!TextUtils.isEmpty(replyTime)) {
            initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_REPLY_TIME, replyTime);
        }
        if (!TextUtils.isEmpty(isExpire)) {
            initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_LEAVE_IS_EXPIRE, isExpire);
        }
        if (!TextUtils.isEmpty(leavePicture)) {
            initvalues.put(TABLE_SECOND_LEAVE_MESSAGE_LEAVE_PICTURE, leavePicture);
        }
        String whereClause = TABLE_SECOND_LEAVE_MESSAGE_ID + "=? and " + TABLE_SECOND_LEAVE_MESSAGE_MY_USERCODE + "=? and " + TABLE_SECOND_LEAVE_MESSAGE_PATIENT_ID + "=?";
        databaseHelper.doUpdate(TABLE_SECOND_LEAVE_MESSAGE, initvalues, whereClause, new String[]{id, sharedPreferences.getUsercode(),patientId});
    }

    public int deleteLeaveMsgSecond(String s) {
        return 0;
    }


    /**
     * 判断本地是否已有该id的二级留言
     */
    public boolean ifHaveMsgById(Context context, String id) {
        Cursor cursor = null;
        UserPreferencesSource sharedPreferences = new UserPreferencesSource(context);
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        // Unlike the list readers, this uses TextUtils.isEmpty, so the text "null" is treated as a
        // real user code.
        String user_new_code = sharedPreferences.getUsercode();
        try {
            if (!TextUtils.isEmpty(user_new_code)) {
                cursor = database.rawQuery("select * from " + TABLE_SECOND_LEAVE_MESSAGE + " where " + TABLE_SECOND_LEAVE_MESSAGE_MY_USERCODE + "=? and " + TABLE_SECOND_LEAVE_MESSAGE_ID + "=?", new String[]{user_new_code, id});
            } else {
                cursor = database.rawQuery("select * from " + TABLE_SECOND_LEAVE_MESSAGE + " where " + TABLE_SECOND_LEAVE_MESSAGE_ID + "=?", new String[]{id});
            }
            // True when at least one row has this id, limited to the current user when a code is
            // set and across all users otherwise.
            if (cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // An exception during the query is printed and the method falls through to false, so a
            // failing check makes addLeaveMsgSecondBean take the insert path.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
