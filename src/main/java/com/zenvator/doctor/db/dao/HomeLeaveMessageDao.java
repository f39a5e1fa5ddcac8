/*
 * Maps HomeLeaveMessage objects to rows of the HOME_LEAVE_MESSAGE table and back for the greenDAO
 * base class. createTable and dropTable manage the schema. bindValues fills an insert or update
 * statement from an entity, and the two readEntity methods fill an entity from a cursor row; all
 * of them use the same column order as Properties. The _id column is an INTEGER PRIMARY KEY, so an
 * entity inserted without an id gets SQLite's row id, which updateKeyAfterInsert writes back into
 * it.
 */
package com.zenvator.doctor.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.zenvator.doctor.db.bean.HomeLeaveMessage;

/**
 * DAO for table "HOME_LEAVE_MESSAGE" (greenDAO 2 style).
 */
public class HomeLeaveMessageDao extends AbstractDao<HomeLeaveMessage, Long> {

    public static final String TABLENAME = "HOME_LEAVE_MESSAGE";

    /**
     * Properties of entity HomeLeaveMessage.
     */
    public static class Properties {
        /**
         * Ordinal n of each Property is its column position, bind index n+1 and cursor offset n in
         * the methods below; reordering here without matching them all would shift every field.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PatientId = new Property(1, Long.class, "patientId", false, "PATIENT_ID");
        public final static Property MyUserCode = new Property(2, String.class, "myUserCode", false, "MY_USER_CODE");
        public final static Property PatientName = new Property(3, String.class, "patientName", false, "PATIENT_NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property DealTime = new Property(6, String.class, "dealTime", false, "DEAL_TIME");
        public final static Property LeaveTime = new Property(7, String.class, "leaveTime", false, "LEAVE_TIME");
        public final static Property ReplyTime = new Property(8, String.class, "replyTime", false, "REPLY_TIME");
        public final static Property UnReadCount = new Property(9, Long.class, "unReadCount", false, "UN_READ_COUNT");
    };

    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form below.
     */
    public HomeLeaveMessageDao(DaoConfig config) {
        super(config);
    }

    public HomeLeaveMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a second call on an existing table is a no-op; with false, SQLite
        // rejects it with an error because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_LEAVE_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"PATIENT_ID\" INTEGER," +
                "\"MY_USER_CODE\" TEXT," +
                "\"PATIENT_NAME\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"DEAL_TIME\" TEXT," +
                "\"LEAVE_TIME\" TEXT," +
                "\"REPLY_TIME\" TEXT," +
                "\"UN_READ_COUNT\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true makes dropping a missing table a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_LEAVE_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HomeLeaveMessage entity) {
        // Clearing first matters because the statement is reused: a field that is null now must
        // not keep the value bound for the previous entity, and skipping its bind leaves it as SQL
        // NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so on insert SQLite picks the row id; for example, with rows 1
        // to 7 present, the new row gets 8, one more than the largest.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long patientId = entity.getPatientId();
        if (patientId != null) {
            stmt.bindLong(2, patientId);
        }
        String myUserCode = entity.getMyUserCode();
        if (myUserCode != null) {
            stmt.bindString(3, myUserCode);
        }
        String patientName = entity.getPatientName();
        if (patientName != null) {
            stmt.bindString(4, patientName);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        String dealTime = entity.getDealTime();
        if (dealTime != null) {
            stmt.bindString(7, dealTime);
        }
        String leaveTime = entity.getLeaveTime();
        if (leaveTime != null) {
            stmt.bindString(8, leaveTime);
        }
        String replyTime = entity.getReplyTime();
        if (replyTime != null) {
            stmt.bindString(9, replyTime);
        }
        Long unReadCount = entity.getUnReadCount();
        if (unReadCount != null) {
            stmt.bindLong(10, unReadCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at column offset+0 because _id comes first; a NULL there yields null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomeLeaveMessage readEntity(Cursor cursor, int offset) {
        HomeLeaveMessage entity = new HomeLeaveMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomeLeaveMessage entity, int offset) {
        // offset is where this entity's columns start in the cursor row, and it is nonzero when
        // they follow other columns. Each field is read at offset plus its ordinal, and NULL is
        // kept as null instead of 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatientId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMyUserCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPatientName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDealTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLeaveTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReplyTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUnReadCount(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(HomeLeaveMessage entity, long rowId) {
        // Called after an insert with the row id SQLite assigned, so the entity's id now matches
        // its row and a later update or delete by key finds it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomeLeaveMessage entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
