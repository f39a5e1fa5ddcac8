/*
 * Maps ReferralDetail objects to the ten-column REFERRAL_DETAIL table through greenDAO's
 * AbstractDao, keyed by the Long in the first column, _id. bindValues writes fields by 1-based
 * index and the readEntity methods read them back by cursor offset. Both follow the Property
 * ordinals and the createTable column list, so the four must change together. Every field except
 * the key is text, msgId included.
 */
package com.zenvator.doctor.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.zenvator.doctor.db.bean.ReferralDetail;

/**
 * DAO for table "REFERRAL_DETAIL" (greenDAO 2 style).
 */
public class ReferralDetailDao extends AbstractDao<ReferralDetail, Long> {

    public static final String TABLENAME = "REFERRAL_DETAIL";

    /**
     * Properties of entity ReferralDetail.
     */
    public static class Properties {
        /**
         * Id is the only key property. Its column is named _id, the column name Android's
         * CursorAdapter requires.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DoctorId = new Property(1, String.class, "doctorId", false, "DOCTOR_ID");
        public final static Property DoctorName = new Property(2, String.class, "doctorName", false, "DOCTOR_NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property PatientId = new Property(5, String.class, "patientId", false, "PATIENT_ID");
        public final static Property PatientName = new Property(6, String.class, "patientName", false, "PATIENT_NAME");
        public final static Property MsgId = new Property(7, String.class, "msgId", false, "MSG_ID");
        public final static Property MyUsercode = new Property(8, String.class, "myUsercode", false, "MY_USERCODE");
        public final static Property HandleTime = new Property(9, String.class, "handleTime", false, "HANDLE_TIME");
    };

    public ReferralDetailDao(DaoConfig config) {
        super(config);
    }

    public ReferralDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing; with false, execSQL
        // raises an error.
        String constraint = ifNotExists ? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is an alias of SQLite's rowid, so inserting with a null id gets
        // an automatically assigned key.
        db.execSQL("CREATE TABLE " + constraint + "\"REFERRAL_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"DOCTOR_ID\" TEXT," +
                "\"DOCTOR_NAME\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"DESCRIPTION\" TEXT," +
                "\"PATIENT_ID\" TEXT," +
                "\"PATIENT_NAME\" TEXT," +
                "\"MSG_ID\" TEXT," +
                "\"MY_USERCODE\" TEXT," +
                "\"HANDLE_TIME\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REFERRAL_DETAIL\"";
        db.execSQL(sql);
    }

    /**
     * Index is ordinal + 1, so id binds at 1 and handleTime at 10. clearBindings must come first,
     * because a null field is skipped and would otherwise keep a value bound for an earlier entity
     * on a reused statement.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ReferralDetail entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String doctorId = entity.getDoctorId();
        if (doctorId != null) {
            stmt.bindString(2, doctorId);
        }
        String doctorName = entity.getDoctorName();
        if (doctorName != null) {
            stmt.bindString(3, doctorName);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        String patientId = entity.getPatientId();
        if (patientId != null) {
            stmt.bindString(6, patientId);
        }
        String patientName = entity.getPatientName();
        if (patientName != null) {
            stmt.bindString(7, patientName);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(8, msgId);
        }
        String myUsercode = entity.getMyUsercode();
        if (myUsercode != null) {
            stmt.bindString(9, myUsercode);
        }
        String handleTime = entity.getHandleTime();
        if (handleTime != null) {
            stmt.bindString(10, handleTime);
        }
    }

    /**
     * The key is the entity's first column: column 0 when offset is 0, or column 4 if another
     * table's four columns come first in a joined cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReferralDetail readEntity(Cursor cursor, int offset) {
        ReferralDetail entity = new ReferralDetail();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Setters follow ordinals 0 to 9. A NULL _id becomes a null id rather than getLong's 0.
     */
    @Override
    public void readEntity(Cursor cursor, ReferralDetail entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDoctorId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDoctorName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPatientId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPatientName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsgId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMyUsercode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHandleTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /**
     * Stores the rowid SQLite assigned, for example 12, as the id, so the entity can be updated or
     * deleted afterwards.
     */
    @Override
    protected Long updateKeyAfterInsert(ReferralDetail entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null for a null entity and for one whose id has not yet been set by an insert.
     */
    @Override
    public Long getKey(ReferralDetail entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True allows the base class to refill an existing instance through the three-argument
     * readEntity.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
