/*
 * Maps InterviewPaitent objects to the INTERVIEW_PAITENT table for the greenDAO base class,
 * following the same create, bind, read and key steps as the other DAOs in this package. Its nine
 * columns keep _id as the INTEGER PRIMARY KEY and the entity's id. Most of the other fields are
 * text, plus one Boolean, IsNew, which SQLite holds as an INTEGER because it has no boolean type.
 */
package com.zenvator.doctor.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.zenvator.doctor.db.bean.InterviewPaitent;

/**
 * DAO for table "INTERVIEW_PAITENT" (greenDAO 2 style).
 */
public class InterviewPaitentDao extends AbstractDao<InterviewPaitent, Long> {

    public static final String TABLENAME = "INTERVIEW_PAITENT";

    /**
     * Properties of entity InterviewPaitent.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 fix the column order, the bind index (ordinal plus one) and the cursor
         * offset used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PatientId = new Property(1, String.class, "patientId", false, "PATIENT_ID");
        public final static Property PatientName = new Property(2, String.class, "patientName", false, "PATIENT_NAME");
        public final static Property HeadSculpture = new Property(3, String.class, "headSculpture", false, "HEAD_SCULPTURE");
        public final static Property OpertionContent = new Property(4, String.class, "opertionContent", false, "OPERTION_CONTENT");
        public final static Property OpertionTime = new Property(5, String.class, "opertionTime", false, "OPERTION_TIME");
        public final static Property MyUsercode = new Property(6, String.class, "myUsercode", false, "MY_USERCODE");
        public final static Property HandleTime = new Property(7, String.class, "handleTime", false, "HANDLE_TIME");
        /**
         * A Boolean property stored in an INTEGER column; the conversion in both directions is
         * done in bindValues and readEntity.
         */
        public final static Property IsNew = new Property(8, Boolean.class, "isNew", false, "IS_NEW");
    };

    public InterviewPaitentDao(DaoConfig config) {
        super(config);
    }

    public InterviewPaitentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true makes repeated creation a no-op; false lets SQLite raise an error if
        // the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INTERVIEW_PAITENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"PATIENT_ID\" TEXT," +
                "\"PATIENT_NAME\" TEXT," +
                "\"HEAD_SCULPTURE\" TEXT," +
                "\"OPERTION_CONTENT\" TEXT," +
                "\"OPERTION_TIME\" TEXT," +
                "\"MY_USERCODE\" TEXT," +
                "\"HANDLE_TIME\" TEXT," +
                "\"IS_NEW\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table with all its rows; ifExists false raises an error on a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTERVIEW_PAITENT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, InterviewPaitent entity) {
        // The reused statement is cleared so that null fields, left unbound, go in as SQL NULL
        // rather than as a previous entity's values.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id on insert lets SQLite assign the row id, which updateKeyAfterInsert copies
        // into the entity.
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
        String headSculpture = entity.getHeadSculpture();
        if (headSculpture != null) {
            stmt.bindString(4, headSculpture);
        }
        String opertionContent = entity.getOpertionContent();
        if (opertionContent != null) {
            stmt.bindString(5, opertionContent);
        }
        String opertionTime = entity.getOpertionTime();
        if (opertionTime != null) {
            stmt.bindString(6, opertionTime);
        }
        String myUsercode = entity.getMyUsercode();
        if (myUsercode != null) {
            stmt.bindString(7, myUsercode);
        }
        String handleTime = entity.getHandleTime();
        if (handleTime != null) {
            stmt.bindString(8, handleTime);
        }
        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            // true is stored as 1 and false as 0; a null isNew is not bound and stays NULL, a
            // third state distinct from false.
            stmt.bindLong(9, isNew ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first column, so the key is at offset+0; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InterviewPaitent readEntity(Cursor cursor, int offset) {
        InterviewPaitent entity = new InterviewPaitent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InterviewPaitent entity, int offset) {
        // Fields are read at offset plus ordinal, where offset is the position at which this
        // entity's columns begin in the cursor row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatientId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPatientName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadSculpture(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOpertionContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOpertionTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMyUsercode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHandleTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any nonzero stored value reads as true, so 1 and 2 both give true and 0 gives false;
        // NULL gives null rather than false.
        entity.setIsNew(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(InterviewPaitent entity, long rowId) {
        // Copies SQLite's assigned row id into the entity so its key matches the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InterviewPaitent entity) {
        // A null entity returns a null key.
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
