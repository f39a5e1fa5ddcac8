/*
 * A single shared SQLiteOpenHelper that creates and upgrades the app's SQLite database, currently
 * at version 3. The database holds push messages, two levels of leave messages, contacts,
 * home-screen message rows, and a text key/value table, im_message. When the tables are first
 * created, the user code and password are copied from shared preferences into im_message. doInsert
 * and doUpdate run each single write in its own transaction and log failures instead of throwing.
 * The query methods return live cursors and leave closing them to the caller.
 */
package com.zenvator.doctor.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Filled on the first getInstance call and reused for every later call.
     */
    private static DatabaseHelper databaseHelper;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade the next time an existing database is
     * opened.
     */
    private static final int version = 3;
    private static final String DB_NAME = "zenvator_doctor.db";
    private Context mContext;

    /**
     * The context from the first call is kept for the life of the instance, and contexts passed
     * later are ignored.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(context);
        }
        return databaseHelper;
    }

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, version);
        // Kept so that onCreate can reach the shared preferences file.
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column, including times and flags, is stored as varchar text. An insert that
        // leaves out any not-null column fails.
        db.execSQL("create table if not exists push_message("
                + "_id integer primary key,"
                + "msgId varchar(20) not null,"
                + "dealTime varchar(20),"
                + "createTime varchar(20),"
                + "createBy varchar(20),"
                + "createName varchar(20),"
                + "sendTo varchar(20) not null,"
                + "msgTitle varchar(300),"
                + "msgDesc varchar(20),"
                + "handleTime varchar(20),"
                + "refuseReason varchar(150),"
                + "overTime varchar(20) not null,"
                + "sendTime varchar(20) not null,"
                + "sendStatus varchar(5) not null,"
                + "sysTime varchar(20) not null,"
                + "msgIsoperat varchar(20) not null,"
                + "msgCode varchar(20) not null,"
                + "msgContent varchar(1000) not null,"
                + "bizId varchar(20) not null,"
                + "msgBiztype varchar(20) not null,"
                + "isRead varchar(5) not null,"
                + "state varchar(5) not null,"
                + "dealStatus varchar(5) not null)");

        // First-level leave messages, one row per patient message, tagged with the owning user's
        // code in myusercode.
        db.execSQL("create table if not exists table_stair_leave_message("
                + "_id integer primary key,"
                + "myusercode varchar(20) not null,"
                + "patient_id integer not null,"//病人的ID
                + "patient_name varchar(20) not null,"//病人的姓名
                + "patient_avatar varchar(100),"//病人的头像
                + "content varchar(300),"
                + "leave_time timestamp not null,"
                + "reply_time timestamp,"
                + "is_look varchar(20))");
        // Second-level leave messages. Unlike the first-level table, id and content are required
        // here, while patient_name is optional.
        db.execSQL("create table if not exists table_second_leave_message("
                + "_id integer primary key,"
                + "myusercode varchar(20) not null,"
                + "id integer not null,"
                + "is_expire integer,"
                + "patient_id integer not null,"//病人的ID
                + "patient_name varchar(20),"//病人的姓名
                + "content varchar(300) not null,"
                + "leave_time timestamp not null,"
                + "reply_time timestamp,"
                + "reply_content varchar(300),"
                + "leave_picture varchar(100),"
                + "thumbnail_picture varchar(100))");
        // Contacts (patients type 0, doctors type 1) and the home screen's message rows, as the
        // provider's bjxh_contact and home_message URIs give them.
        db.execSQL("create table if not exists bjxh_contact("
                + "_id integer primary key autoincrement,"
                + "phone text,"
                + "type integer not null default 0,"
                + "name text,"
                + "rel integer not null default 0,"
                + "img text,"
                + "remark text,"
                + "customer_id text,"
                + "im_id text,"
                + "apply_time text,"
                + "apply_message text,"
                + "apply_state integer not null default -1,"
                + "apply_type integer not null default -1)");
        // Read by queryHomeMsgList and queryHomeMsgUnread. readcount defaults to 0, so a new row
        // does not count as unread.
        db.execSQL("create table if not exists home_message("
                + "_id integer primary key autoincrement,"
                + "date integer,"
                + "msg_id text,"
                + "msg_desc text,"
                + "msg_biz_type text,"
                + "msg_title text,"
                + "is_show_home blob,"
                + "readcount integer not null default 0,"
                + "im_id text,"
                + "customer_id text,"
                + "img text,"
                + "sender text,"
                + "mime_type text)");
        // This table has no primary key or unique constraint on im_key.
        // UserPreferencesSource.doInsertOrUpdate looks a key up before choosing between insert and
        // update.
        db.execSQL("create table if not exists im_message("
                + "im_key varchar(100) not null,"
                + "im_value varchar(100) not null)");

        SharedPreferences sp = mContext.getSharedPreferences(UserPreferencesSource.prefsName,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // A key missing from preferences is seeded as an empty string, so
        // UserPreferencesSource.getString finds a row for it.
        if (sp != null) {
            setDefaultLabel(db, "userCode", sp.getString("userCode", ""));
            setDefaultLabel(db, "password", sp.getString("password", ""));
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 drops push_message. onCreate then rebuilds it with the
        // current columns.
        if (oldVersion < 2) {
            db.execSQL("DROP TABLE IF EXISTS push_message");
        }
        // Because every create uses "if not exists", existing tables keep their rows and only
        // missing tables are added.
        onCreate(db);
    }

    /**
     * If an exception is thrown, the transaction ends without being marked successful and is
     * rolled back. The caller gets no row id or success flag either way.
     */
    public void doInsert(String table, ContentValues values) {
        SQLiteDatabase db=getWritableDatabase();
        db.beginTransaction();
        try{
            db.insert(table, null, values);
            db.setTransactionSuccessful();
        }catch (Exception e){
            Logger.logError("Exception", e.getMessage());
        }finally{
            db.endTransaction();
        }
    }

    /**
     * The count of changed rows is discarded, so a where clause that matches nothing passes
     * silently.
     */
    public void doUpdate(String table, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db=getWritableDatabase();
        db.beginTransaction();
        try{
            db.update(table,values,whereClause,whereArgs);
            db.setTransactionSuccessful();
        }catch (Exception e){
            Logger.logError("Exception", e.getMessage());
        }finally{
            db.endTransaction();
        }
    }

    public void insertContact(ContentValues values) {
        doInsert("bjxh_contact", values);
    }

    public void insertHomeMessage(ContentValues values) {
        doInsert("home_message", values);
    }

    /** Doctor friends whose application is settled. */
    public Cursor queryFriendList() {
        // Rows of type 1 whose apply_type is 0. These rows never appear in queryNewFriendList.
        return getReadableDatabase().rawQuery("select * from bjxh_contact where type = 1 and apply_type = 0", null);
    }

    /** Doctors' friend applications: pending, accepted or refused, newest first. */
    public Cursor queryNewFriendList() {
        // Example: apply_type 2 with apply_state 0 matches the first clause, and apply_type 0 with
        // apply_state 1 matches the second. apply_type 0 with apply_state 0 matches no clause and
        // shows only in queryFriendList.
        return getReadableDatabase().rawQuery("select * from bjxh_contact where type = 1 and ((apply_type > 0 and apply_state = 0)"
                + " or (apply_type >= 0 and apply_state = 1) or (apply_type = -1 and apply_state = 2)) order by apply_time desc", null);
    }

    /** The home screen's messages, newest first. */
    public Cursor queryHomeMsgList() {
        // SQLite sorts NULL lowest, so rows kept only by is_show_home = 1 with a null date come
        // last.
        return getReadableDatabase().rawQuery("select * from home_message where is_show_home = 1 or date is not null order by date desc", null);
    }

    /** Number of home message rows with unread messages (column cnt). */
    public Cursor queryHomeMsgUnread() {
        // The cursor always holds exactly one row. The caller must move to it before reading cnt.
        return getReadableDatabase().rawQuery("select count(*) as cnt from home_message where msg_biz_type is not null and readcount > 0", null);
    }

    /**
     * This method takes the database as a parameter because onCreate cannot call
     * getWritableDatabase, which would open recursively and throw. It inserts without checking
     * whether the key already exists.
     */
    public void setDefaultLabel (SQLiteDatabase db, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("im_key", key);
        values.put("im_value", value);
        db.insert("im_message",null,values);
    }
}
