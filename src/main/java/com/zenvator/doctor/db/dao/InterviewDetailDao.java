/*
 * Maps InterviewDetail objects to the INTERVIEW_DETAIL table for the greenDAO base class.
 * createTable and dropTable manage the schema, bindValues turns an entity into statement
 * parameters, and the readEntity pair rebuilds an entity from a cursor row. All three follow the
 * nineteen-entry column order of Properties, with _id as the INTEGER PRIMARY KEY and the entity's
 * id. Most fields are text; only the id and STATE are stored as integers, and null fields
 * round-trip as SQL NULL.
 */
package com.zenvator.doctor.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.zenvator.doctor.db.bean.InterviewDetail;

/**
 * DAO for table "INTERVIEW_DETAIL" (greenDAO 2 style).
 */
public class InterviewDetailDao extends AbstractDao<InterviewDetail, Long> {

    public static final String TABLENAME = "INTERVIEW_DETAIL";

    /**
     * Properties of entity InterviewDetail.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 18 give the column order and, plus one, the bind index; for example, State
         * at ordinal 15 is bound at index 16 and read at offset+15.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * PatientId and MsgId are Strings stored as TEXT in this table, while HOME_LEAVE_MESSAGE
         * keeps its PATIENT_ID as an INTEGER.
         */
        public final static Property PatientId = new Property(1, String.class, "patientId", false, "PATIENT_ID");
        public final static Property PatientName = new Property(2, String.class, "patientName", false, "PATIENT_NAME");
        public final static Property DoctorName = new Property(3, String.class, "doctorName", false, "DOCTOR_NAME");
        public final static Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public final static Property ApplyTime = new Property(5, String.class, "applyTime", false, "APPLY_TIME");
        public final static Property BookType = new Property(6, String.class, "bookType", false, "BOOK_TYPE");
        public final static Property FaceTime = new Property(7, String.class, "faceTime", false, "FACE_TIME");
        public final static Property IsHour = new Property(8, String.class, "isHour", false, "IS_HOUR");
        public final static Property Remark = new Property(9, String.class, "remark", false, "REMARK");
        public final static Property FriendName = new Property(10, String.class, "friendName", false, "FRIEND_NAME");
        public final static Property Tel = new Property(11, String.class, "tel", false, "TEL");
        public final static Property MsgId = new Property(12, String.class, "msgId", false, "MSG_ID");
        public final static Property Refuse = new Property(13, String.class, "refuse", false, "REFUSE");
        public final static Property Reason = new Property(14, String.class, "reason", false, "REASON");
        public final static Property State = new Property(15, Integer.class, "state", false, "STATE");
        public final static Property MsgDesc = new Property(16, String.class, "msgDesc", false, "MSG_DESC");
        /**
         * The column is named MY_USERCODE here, whereas HOME_LEAVE_MESSAGE and HZ_CONSULT_MESSAGE
         * use MY_USER_CODE; raw SQL across these tables has to use each table's own spelling.
         */
        public final static Property MyUsercode = new Property(17, String.class, "myUsercode", false, "MY_USERCODE");
        public final static Property HandleTime = new Property(18, String.class, "handleTime", false, "HANDLE_TIME");
    };

    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form.
     */
    public InterviewDetailDao(DaoConfig config) {
        super(config);
    }

    public InterviewDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists decides whether an existing table makes this call a no-op or an SQLite
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS ": "";
        // Column order must stay in step with Properties and with the positional binds and reads
        // below; adding a column means adding it in all four places.
        db.execSQL("CREATE TABLE " + constraint + "\"INTERVIEW_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"PATIENT_ID\" TEXT," +
                "\"PATIENT_NAME\" TEXT," +
                "\"DOCTOR_NAME\" TEXT," +
                "\"ADDRESS\" TEXT," +
                "\"APPLY_TIME\" TEXT," +
                "\"BOOK_TYPE\" TEXT," +
                "\"FACE_TIME\" TEXT," +
                "\"IS_HOUR\" TEXT," +
                "\"REMARK\" TEXT," +
                "\"FRIEND_NAME\" TEXT," +
                "\"TEL\" TEXT," +
                "\"MSG_ID\" TEXT," +
                "\"REFUSE\" TEXT," +
                "\"REASON\" TEXT," +
                "\"STATE\" INTEGER," +
                "\"MSG_DESC\" TEXT," +
                "\"MY_USERCODE\" TEXT," +
                "\"HANDLE_TIME\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops the table and its rows; with ifExists false, a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTERVIEW_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, InterviewDetail entity) {
        // The statement is reused across entities, so clearing leaves every unbound parameter NULL
        // and no value carries over from the last entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next row id and
        // updateKeyAfterInsert copies it back.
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
        String doctorName = entity.getDoctorName();
        if (doctorName != null) {
            stmt.bindString(4, doctorName);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
        String applyTime = entity.getApplyTime();
        if (applyTime != null) {
            stmt.bindString(6, applyTime);
        }
        String bookType = entity.getBookType();
        if (bookType != null) {
            stmt.bindString(7, bookType);
        }
        String faceTime = entity.getFaceTime();
        if (faceTime != null) {
            stmt.bindString(8, faceTime);
        }
        String isHour = entity.getIsHour();
        if (isHour != null) {
            stmt.bindString(9, isHour);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
        String friendName = entity.getFriendName();
        if (friendName != null) {
            stmt.bindString(11, friendName);
        }
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(12, tel);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(13, msgId);
        }
        String refuse = entity.getRefuse();
        if (refuse != null) {
            stmt.bindString(14, refuse);
        }
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(15, reason);
        }
        Integer state = entity.getState();
        // The Integer state is widened to long for bindLong, and a null state leaves the INTEGER
        // column NULL rather than 0.
        if (state != null) {
            stmt.bindLong(16, state);
        }
        String msgDesc = entity.getMsgDesc();
        if (msgDesc != null) {
            stmt.bindString(17, msgDesc);
        }
        String myUsercode = entity.getMyUsercode();
        if (myUsercode != null) {
            stmt.bindString(18, myUsercode);
        }
        String handleTime = entity.getHandleTime();
        if (handleTime != null) {
            stmt.bindString(19, handleTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is at column offset+0; a NULL there returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InterviewDetail readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity and fills it through the three-argument overload, so both read
        // paths take columns identically.
        InterviewDetail entity = new InterviewDetail();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InterviewDetail entity, int offset) {
        // offset lets this entity's nineteen columns start mid-row in a joined cursor; with offset
        // 4, for example, REMARK (ordinal 9) is read from column 13.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatientId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPatientName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDoctorName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setApplyTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBookType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFaceTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsHour(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFriendName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMsgId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRefuse(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReason(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // STATE is read with getInt to match the Integer field; NULL stays null, not 0, so a
        // missing state is distinguishable from state 0.
        entity.setState(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setMsgDesc(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMyUsercode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHandleTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    protected Long updateKeyAfterInsert(InterviewDetail entity, long rowId) {
        // rowId is the value SQLite gave the INTEGER PRIMARY KEY; setting it on the entity makes
        // later updates and deletes by key reach that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InterviewDetail entity) {
        // A null entity gives a null key.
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
