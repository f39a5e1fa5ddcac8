/*
 * Caches first-level leave messages, one summary row per patient, in a local SQLite table, tagging
 * each row with the signed-in user's code. One lazily created instance holds the DatabaseHelper
 * that every method uses. addLeaveMsgStairBean checks ifHaveMsgById and then updates or inserts,
 * looking rows up by patient id together with the current user code.
 * updateLeaveMsgStairByNewLeaveTime compares the stored times with incoming ones and, when the
 * incoming time is later, sets is_look to "1" through the partial update. Reads run select * and
 * copy columns by position into LeaveMessageStairBean.
 */
package com.zenvator.doctor.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.db.DatabaseHelper;
import com.zenvator.doctor.model.LeaveMessageStairBean;
import com.zenvator.doctor.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级留言
 */
public class LeaveMessageStairDaoImpl {
   /**
    * Column names for the table. getLeaveMsgStair and updateLeaveMsgStairByNewLeaveTime read by
    * position, so they rely on _id and myusercode at 0 and 1, then patient_id through is_look at
    * positions 2 to 8 in this order.
    */
   public static final String TABLE_STAIR_LEAVE_MESSAGE_PRIMARY_ID = "_id";
   public static final String TABLE_STAIR_LEAVE_MESSAGE_MY_USERCODE = "myusercode";
   public static final String TABLE_STAIR_LEAVE_MESSAGE = "table_stair_leave_message";
   public static final String TABLE_STAIR_LEAVE_MESSAGE_PATIENT_ID = "patient_id";
   public static final String TABLE_STAIR_LEAVE_MESSAGE_PATIENT_NAME = "patient_name";
   public static final String TABLE_STAIR_LEAVE_MESSAGE_PATIENT_AVATAR = "patient_avatar";
   public static final String TABLE_STAIR_LEAVE_MESSAGE_CONTENT = "content";
   public static final String TABLE_STAIR_LEAVE_MESSAGE_LEAVE_TIME = "leave_time";
   public static final String TABLE_STAIR_LEAVE_MESSAGE_REPLY_TIME = "reply_time";
   public static final String TABLE_STAIR_LEAVE_MESSAGE_IS_LOOK = "is_look";

   private Context mContext;
   /**
    * Fetched once in the constructor from DatabaseHelper.getInstance; every query, insert and
    * update here goes through it.
    */
   public DatabaseHelper databaseHelper;
   /**
    * Cached instance returned by getInstance; as a static field it lives until the process ends
    * once created.
    */
   private static LeaveMessageStairDaoImpl leaveMsgStairmpl;

   /**
    * Creates the instance on the first call only; later callers' contexts are ignored.
    */
   public static LeaveMessageStairDaoImpl getInstance(Context context) {
       if (leaveMsgStairmpl == null) {
           leaveMsgStairmpl = new LeaveMessageStairDaoImpl(context);
       }
       return leaveMsgStairmpl;
   }

   private LeaveMessageStairDaoImpl(Context context) {
       // Stores the application context instead of the caller's context, because the instance sits
       // in a static field.
       this.mContext = context.getApplicationContext();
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
     * stair一级留言添加一条数据
     */
    public void addLeaveMsgStairBean(Context context, LeaveMessageStairBean bean, String patientId, String replayTime) {
        // The replayTime argument is written into the bean's is-look field on both paths. This
        // changes the caller's bean, and the stored is_look column takes that value. Existence is
        // checked by patientId, and the update then matches patientId plus the current user code.
        if (ifHaveMsgById(context, patientId)) {
            bean.setIsLook(replayTime);
            this.updateLeaveMsgStair(context, bean, patientId);
        } else {
            bean.setIsLook(replayTime);
            this.saveLeaveMsgStair(context, bean);
        }
    }


   /**
    * 保存stair一级留言
    */
   public void saveLeaveMsgStair(Context context,LeaveMessageStairBean leavemsgbeans) {
       // A null bean is ignored; otherwise every column is filled from the bean and the current
       // user code.
       if (null != leavemsgbeans) {
           UserPreferencesSource sharedPreferences = new UserPreferencesSource(context);
           ContentValues initvalues = new ContentValues();
           initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_MY_USERCODE, sharedPreferences.getUsercode());
           initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_PATIENT_ID, leavemsgbeans.getPatientId());
           initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_PATIENT_NAME, leavemsgbeans.getPatientName());
           initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_PATIENT_AVATAR, leavemsgbeans.getAvatar());
           initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_CONTENT, leavemsgbeans.getContent());
           initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_LEAVE_TIME, leavemsgbeans.getLeaveTime());
           initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_REPLY_TIME, leavemsgbeans.getReplyTime());
           initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_IS_LOOK, leavemsgbeans.getIsLook());
           databaseHelper.doInsert(TABLE_STAIR_LEAVE_MESSAGE, initvalues);
       }
   }

   /**
    * 保存stair一级留言
    */
   public void saveLeaveMsgStair(Context context,List mLeavemsgBeans) {
       // A null or empty list does nothing. Each element is cast to LeaveMessageStairBean, so a
       // foreign element throws ClassCastException after earlier elements are already inserted.
       // There is no duplicate check per patient.
       UserPreferencesSource sharedPreferences = new UserPreferencesSource(context);
       if (mLeavemsgBeans != null && mLeavemsgBeans.size() > 0) {
           for (int i = 0; i < mLeavemsgBeans.size(); i++) {
                ContentValues initvalues = new ContentValues();
                initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_MY_USERCODE, sharedPreferences.getUsercode());
                initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_PATIENT_ID, ((LeaveMessageStairBean) mLeavemsgBeans.get(i)).getPatientId());
               initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_PATIENT_NAME, ((LeaveMessageStairBean) mLeavemsgBeans.get(i)).getPatientName());
               initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_PATIENT_AVATAR, ((LeaveMessageStairBean) mLeavemsgBeans.get(i)).getAvatar());
               initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_CONTENT, ((LeaveMessageStairBean) mLeavemsgBeans.get(i)).getContent());
               initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_LEAVE_TIME, ((LeaveMessageStairBean) mLeavemsgBeans.get(i)).getLeaveTime());
               initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_REPLY_TIME, ((LeaveMessageStairBean) mLeavemsgBeans.get(i)).getReplyTime());
               initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_IS_LOOK, ((LeaveMessageStairBean) mLeavemsgBeans.get(i)).getIsLook());
               databaseHelper.doInsert(TABLE_STAIR_LEAVE_MESSAGE, initvalues);
            }
       }

   }

   /**
    * 获取所有数据
    */
   public List getLeaveMsgStair(Context context) {
       UserPreferencesSource sharedPreferences = new UserPreferencesSource(context);
       List newmessagenums = new ArrayList();
       SQLiteDatabase database = databaseHelper.getWritableDatabase();
       Cursor cursor= null;
       String usercode = sharedPreferences.getUsercode();
       // A user code counts as present only if it is non-null, non-empty and not the literal text
       // "null"; then only that user's rows are read, newest leave_time first.
       if (usercode != null && !"".equals(usercode) && usercode != "" && !"null".equals(usercode)) {
            cursor = database.rawQuery("select * from " + TABLE_STAIR_LEAVE_MESSAGE + " where " + TABLE_STAIR_LEAVE_MESSAGE_MY_USERCODE + "=? order by " + TABLE_STAIR_LEAVE_MESSAGE_LEAVE_TIME + " desc", new String[]{usercode});
        } else {
            // Without a user code, every row of every user is returned, in no defined order.
            cursor = database.rawQuery("select * from " + TABLE_STAIR_LEAVE_MESSAGE, null);
        }
       if (cursor != null) {
           // On an empty cursor moveToFirst fails and isAfterLast is true, so an empty list is
           // returned.
           cursor.moveToFirst();
           while (!cursor.isAfterLast()) {
               LeaveMessageStairBean leaveMsgStairBean = new LeaveMessageStairBean();
               leaveMsgStairBean.setPatientId(cursor.getString(2));
               leaveMsgStairBean.setPatientName(cursor.getString(3));
               leaveMsgStairBean.setAvatar(cursor.getString(4));
               leaveMsgStairBean.setContent(cursor.getString(5));
               leaveMsgStairBean.setLeaveTime(cursor.getString(6));
               leaveMsgStairBean.setReplyTime(cursor.getString(7));
               leaveMsgStairBean.setIsLook(cursor.getString(8));
               newmessagenums.add(leaveMsgStairBean);
                cursor.moveToNext();
           }
            cursor.close();
        }
       return newmessagenums;
   }

   /**
    * 根据Id更新数据
    */
    public void updateLeaveMsgStair(Context context, LeaveMessageStairBean leaveMsgStairBean, String patientId) {
        // A null bean is ignored. Otherwise every column is overwritten, and rows are chosen by
        // the patientId argument and the current user code, so the bean's patient id becomes the
        // stored value.
        if (null != leaveMsgStairBean) {
            UserPreferencesSource sharedPreferences = new UserPreferencesSource(context);
            ContentValues initvalues = new ContentValues();
            initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_MY_USERCODE, sharedPreferences.getUsercode());
            initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_PATIENT_ID, leaveMsgStairBean.getPatientId());
            initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_PATIENT_NAME, leaveMsgStairBean.getPatientName());
            initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_PATIENT_AVATAR, leaveMsgStairBean.getAvatar());
            initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_CONTENT, leaveMsgStairBean.getContent());
            initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_LEAVE_TIME, leaveMsgStairBean.getLeaveTime());
            initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_REPLY_TIME, leaveMsgStairBean.getReplyTime());
            initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_IS_LOOK, leaveMsgStairBean.getIsLook());
            String whereClause = TABLE_STAIR_LEAVE_MESSAGE_PATIENT_ID + "=? and " + TABLE_STAIR_LEAVE_MESSAGE_MY_USERCODE + "=?";
            databaseHelper.doUpdate(TABLE_STAIR_LEAVE_MESSAGE, initvalues, whereClause, new String[]{patientId, sharedPreferences.getUsercode()});
        }
    }


   /**
    * 未读留言中更新，根据id更新数据
    */
    public void updateLeaveMsgStair(Context context, String userId, String leaveTime, String replyTime, String content, String lookState, String userName) {
        // Partial update matched on userId as the patient id plus the current user code; null or
        // "" arguments leave their columns unchanged. A non-empty userName is written to the
        // patient_avatar column, and patient name cannot be changed here.
        UserPreferencesSource sharedPreferences = new UserPreferencesSource(context);
        ContentValues initvalues = new ContentValues();
        if (!TextUtils.isEmpty(content)) {
            initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_CONTENT, content);
        }
        if (!TextUtils.isEmpty(leaveTime)) {
            initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_LEAVE_TIME, leaveTime);
        }
        if (!TextUtils.isEmpty(replyTime)) {
            initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_REPLY_TIME, replyTime);
        }
        if (!TextUtils.isEmpty(lookState)) {
            initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_IS_LOOK, lookState);
        }
        if (!TextUtils.isEmpty(userName)) {
            initvalues.put(TABLE_STAIR_LEAVE_MESSAGE_PATIENT_AVATAR, userName);
        }
        String whereClause = TABLE_STAIR_LEAVE_MESSAGE_PATIENT_ID + "=? and " + TABLE_STAIR_LEAVE_MESSAGE_MY_USERCODE + "=?";
        databaseHelper.doUpdate(TABLE_STAIR_LEAVE_MESSAGE, initvalues, whereClause, new String[]{userId, sharedPreferences.getUsercode()});
    }

   /**
    * 判断本地是否已有该患者的一级留言
    */
   public boolean ifHaveMsgById(Context context,String patientId) {
       Cursor cursor = null;
       UserPreferencesSource sharedPreferences = new UserPreferencesSource(context);
       SQLiteDatabase database = databaseHelper.getReadableDatabase();
       // Unlike getLeaveMsgStair, an empty check is used here, so the text "null" counts as a real
       // user code.
       String user_new_code = sharedPreferences.getUsercode();
        try {
            if (!TextUtils.isEmpty(user_new_code)) {
                cursor = database.rawQuery("select * from " + TABLE_STAIR_LEAVE_MESSAGE + " where " + TABLE_STAIR_LEAVE_MESSAGE_MY_USERCODE + "=? and " + TABLE_STAIR_LEAVE_MESSAGE_PATIENT_ID + "=?", new String[]{user_new_code, patientId});
            } else {
                cursor = database.rawQuery("select * from " + TABLE_STAIR_LEAVE_MESSAGE + " where " + TABLE_STAIR_LEAVE_MESSAGE_PATIENT_ID + "=?", new String[]{patientId});
            }
            // True when any row holds this patient id, limited to the current user when a code is
            // set and across all users otherwise.
            if (cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // An exception is printed and the method falls through to false, which sends
            // addLeaveMsgStairBean down the insert path.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }


   public int deleteLeaveMsgStair(String s) {
       return 0;
   }

    /**
     * 更新数据
     */
    public void updateLeaveMsgStairByNewLeaveTime(Context context, String patientId, String leaveTime, String replyTime, String userName, String content, String endTime) {
        // Sets is_look to "1" and stores the incoming times and content when the incoming activity
        // time is later than the stored one.
        Cursor cursor = null;
        try {
            UserPreferencesSource sharedPreferences = new UserPreferencesSource(context);
            SQLiteDatabase database = databaseHelper.getReadableDatabase();
            String user_new_code = sharedPreferences.getUsercode();
            if (!TextUtils.isEmpty(user_new_code)) {
                cursor = database.rawQuery("select * from " + TABLE_STAIR_LEAVE_MESSAGE + " where " + TABLE_STAIR_LEAVE_MESSAGE_MY_USERCODE + "=? and " + TABLE_STAIR_LEAVE_MESSAGE_PATIENT_ID + "=?", new String[]{user_new_code, patientId});
            } else {
                cursor = database.rawQuery("select * from " + TABLE_STAIR_LEAVE_MESSAGE + " where " + TABLE_STAIR_LEAVE_MESSAGE_PATIENT_ID + "=?", new String[]{patientId});
            }
            // Nothing happens when the patient has no row.
            if (cursor.getCount() > 0) {
                // The cursor starts before the first row, so moveToNext visits row 0 first and
                // then each later row.
                while (cursor.moveToNext()) {
                    String leavetime = cursor.getString(6);
                    String replaytime = cursor.getString(7);
                    // The incoming side is replyTime if it is non-empty, otherwise leaveTime. The
                    // stored side is reply_time at position 7 if it is non-empty, otherwise
                    // leave_time at position 6. The update runs only on a positive
                    // DateUtils.compareDateStrings result.
                    if (!TextUtils.isEmpty(replyTime)) {
                        if (!TextUtils.isEmpty(replaytime)) {
                            // Example: incoming replyTime set and stored reply_time empty falls to
                            // the else branch below, which compares replyTime with the stored
                            // leave_time.
                            int compareDateString = DateUtils.compareDateStrings(replyTime, replaytime);
                            if (compareDateString > 0) {
                                // Passes a null userName, so patient_avatar is untouched. An empty
                                // leaveTime or replyTime leaves that column as it is. The update
                                // hits every row of the patient for the current user, not just the
                                // row being compared.
                                updateLeaveMsgStair(context, patientId, leaveTime, replyTime, content, "1", null);
                            }
                        } else {
                            int compareDateString = DateUtils.compareDateStrings(replyTime, leavetime);
                            if (compareDateString > 0) {
                                updateLeaveMsgStair(context, patientId, leaveTime, replyTime, content, "1", null);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(replaytime)) {
                            int compareDateString = DateUtils.compareDateStrings(leaveTime, replaytime);
                            if (compareDateString > 0) {
                                updateLeaveMsgStair(context, patientId, leaveTime, replyTime, content, "1", null);
                            }
                        } else {
                            int compareDateString = DateUtils.compareDateStrings(leaveTime, leavetime);
                            if (compareDateString > 0) {
                                updateLeaveMsgStair(context, patientId, leaveTime, replyTime, content, "1", null);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception raised while querying, comparing or updating is printed and swallowed;
            // the finally block still closes the cursor.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    public void getLeaveMsgStairData(String patientId) {
    }
}
