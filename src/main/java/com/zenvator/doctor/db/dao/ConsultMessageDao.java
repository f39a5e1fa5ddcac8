/*
 * Maps ConsultMessage objects to rows of the CONSULT_MESSAGE SQLite table for greenDAO. Properties
 * fixes each field's ordinal and column name, and createTable lays the columns out in that same
 * order. bindValues writes an entity into a statement at ordinal plus one, and readEntity reads a
 * row back at cursor offset plus ordinal. These four must stay in step, so adding or moving a
 * column means changing Properties, the CREATE statement, bindValues and readEntity together.
 */
package com.zenvator.doctor.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.zenvator.doctor.db.bean.ConsultMessage;

/**
 * DAO for table "CONSULT_MESSAGE" (greenDAO 2 style).
 */
public class ConsultMessageDao extends AbstractDao<ConsultMessage, Long> {

    public static final String TABLENAME = "CONSULT_MESSAGE";

    /**
     * Properties of entity ConsultMessage.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key: the true flag marks it as the primary key, and its column is named
         * _id, the name Android's CursorAdapter requires.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PatientId = new Property(1, String.class, "patientId", false, "PATIENT_ID");
        public final static Property PatientName = new Property(2, String.class, "patientName", false, "PATIENT_NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property MsgId = new Property(4, String.class, "msgId", false, "MSG_ID");
        public final static Property ImId = new Property(5, String.class, "imId", false, "IM_ID");
        public final static Property ApplyTime = new Property(6, String.class, "applyTime", false, "APPLY_TIME");
        public final static Property Refuse = new Property(7, String.class, "refuse", false, "REFUSE");
        /**
         * state is the only Integer property. Being boxed, a missing value reads back as null
         * rather than 0.
         */
        public final static Property State = new Property(8, Integer.class, "state", false, "STATE");
        public final static Property MsgDesc = new Property(9, String.class, "msgDesc", false, "MSG_DESC");
        public final static Property MyUsercode = new Property(10, String.class, "myUsercode", false, "MY_USERCODE");
        public final static Property HandleTime = new Property(11, String.class, "handleTime", false, "HANDLE_TIME");
        public final static Property IsNew = new Property(12, String.class, "isNew", false, "IS_NEW");
    };

    public ConsultMessageDao(DaoConfig config) {
        super(config);
    }

    public ConsultMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the prefix from running into the quoted table name.
        String constraint = ifNotExists ? "IF NOT EXISTS ": "";
        // A column declared INTEGER PRIMARY KEY is an alias for SQLite's rowid, so an insert
        // without an id gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"CONSULT_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"PATIENT_ID\" TEXT," +
                "\"PATIENT_NAME\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"MSG_ID\" TEXT," +
                "\"IM_ID\" TEXT," +
                "\"APPLY_TIME\" TEXT," +
                "\"REFUSE\" TEXT," +
                "\"STATE\" INTEGER," +
                "\"MSG_DESC\" TEXT," +
                "\"MY_USERCODE\" TEXT," +
                "\"HANDLE_TIME\" TEXT," +
                "\"IS_NEW\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONSULT_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ConsultMessage entity) {
        // greenDAO reuses a statement across entities, so old bindings are cleared first. A null
        // field is then simply not bound and stays NULL instead of carrying the previous entity's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        // Example: for an entity whose id is null, _id stays unbound and SQLite picks the next
        // rowid, say 7. updateKeyAfterInsert then writes 7 into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String patientId = entity.getPatientId();
        if (patientId != null) {
            stmt.bindString(2, patientId);
        }
        String patientName = entity.getPatientName();
        if (patientName != null) {
            stmt.bindString(3, patientName);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(5, msgId);
        }
        String imId = entity.getImId();
        if (imId != null) {
            stmt.bindString(6, imId);
        }
        String applyTime = entity.getApplyTime();
        if (applyTime != null) {
            stmt.bindString(7, applyTime);
        }
        String refuse = entity.getRefuse();
        if (refuse != null) {
            stmt.bindString(8, refuse);
        }
        Integer state = entity.getState();
        if (state != null) {
            // The Integer is unboxed and widened to long for bindLong, and readEntity reads it
            // back with getInt.
            stmt.bindLong(9, state);
        }
        String msgDesc = entity.getMsgDesc();
        if (msgDesc != null) {
            stmt.bindString(10, msgDesc);
        }
        String myUsercode = entity.getMyUsercode();
        if (myUsercode != null) {
            stmt.bindString(11, myUsercode);
        }
        String handleTime = entity.getHandleTime();
        if (handleTime != null) {
            stmt.bindString(12, handleTime);
        }
        String isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindString(13, isNew);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at column offset plus 0; a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ConsultMessage readEntity(Cursor cursor, int offset) {
        ConsultMessage entity = new ConsultMessage();
        // Delegates to the three-argument overload, so creating and refreshing an entity use one
        // mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConsultMessage entity, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same mapping works
        // when they follow other columns in a joined query. Each column is tested with isNull
        // first, so NULL becomes null instead of 0 for the numeric columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatientId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPatientName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsgId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setApplyTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRefuse(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setState(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMsgDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMyUsercode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHandleTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsNew(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected Long updateKeyAfterInsert(ConsultMessage entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so it can later be updated or deleted
        // by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConsultMessage entity) {
        // A null entity yields a null key instead of a NullPointerException.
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
