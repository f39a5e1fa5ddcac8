/*
 * Maps SystemMessage objects to the fourteen-column SYSTEM_MESSAGE table through greenDAO's
 * AbstractDao. The key is the Long msgId in the first column, MSG_ID, and bizId is stored as TEXT.
 * createTable fixes the column order. bindValues uses index ordinal + 1 and readEntity uses offset
 * + ordinal, so a column change must be made in the Properties, the CREATE TABLE list and both
 * methods together.
 */
package com.zenvator.doctor.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.zenvator.doctor.db.bean.SystemMessage;

/**
 * DAO for table "SYSTEM_MESSAGE" (greenDAO 2 style).
 */
public class SystemMessageDao extends AbstractDao<SystemMessage, Long> {

    public static final String TABLENAME = "SYSTEM_MESSAGE";

    /**
     * Properties of entity SystemMessage.
     */
    public static class Properties {
        /**
         * MsgId at ordinal 0 is the only key. BizId at ordinal 13 is a plain String column with no
         * key or uniqueness constraint, so several rows may share a value.
         */
        public final static Property MsgId = new Property(0, Long.class, "msgId", true, "MSG_ID");
        public final static Property MyUserCode = new Property(1, String.class, "myUserCode", false, "MY_USER_CODE");
        public final static Property MsgCode = new Property(2, String.class, "msgCode", false, "MSG_CODE");
        public final static Property SendTo = new Property(3, String.class, "sendTo", false, "SEND_TO");
        public final static Property CreateBy = new Property(4, String.class, "createBy", false, "CREATE_BY");
        public final static Property CreateName = new Property(5, String.class, "createName", false, "CREATE_NAME");
        public final static Property CreateTime = new Property(6, String.class, "createTime", false, "CREATE_TIME");
        public final static Property OverTime = new Property(7, String.class, "overTime", false, "OVER_TIME");
        public final static Property MsgTitle = new Property(8, String.class, "msgTitle", false, "MSG_TITLE");
        public final static Property MsgDesc = new Property(9, String.class, "msgDesc", false, "MSG_DESC");
        public final static Property MsgBiztype = new Property(10, String.class, "msgBiztype", false, "MSG_BIZTYPE");
        public final static Property MsgIsoperat = new Property(11, String.class, "msgIsoperat", false, "MSG_ISOPERAT");
        public final static Property MsgContent = new Property(12, String.class, "msgContent", false, "MSG_CONTENT");
        public final static Property BizId = new Property(13, String.class, "bizId", false, "BIZ_ID");
    };

    public SystemMessageDao(DaoConfig config) {
        super(config);
    }

    public SystemMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true makes creating over an existing table do nothing; false lets execSQL
        // raise an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS ": "";
        // MSG_ID INTEGER PRIMARY KEY is an alias of the rowid, so a row inserted with MSG_ID NULL
        // gets the next rowid as its key.
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_MESSAGE\" (" +
                "\"MSG_ID\" INTEGER PRIMARY KEY," +
                "\"MY_USER_CODE\" TEXT," +
                "\"MSG_CODE\" TEXT," +
                "\"SEND_TO\" TEXT," +
                "\"CREATE_BY\" TEXT," +
                "\"CREATE_NAME\" TEXT," +
                "\"CREATE_TIME\" TEXT," +
                "\"OVER_TIME\" TEXT," +
                "\"MSG_TITLE\" TEXT," +
                "\"MSG_DESC\" TEXT," +
                "\"MSG_BIZTYPE\" TEXT," +
                "\"MSG_ISOPERAT\" TEXT," +
                "\"MSG_CONTENT\" TEXT," +
                "\"BIZ_ID\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_MESSAGE\"";
        db.execSQL(sql);
    }

    /**
     * Binds msgId at 1 through msgContent at 13 and bizId, a string here, at 14. Null fields are
     * skipped, so they are NULL only because clearBindings first erased whatever a previous entity
     * bound on the reused statement.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, SystemMessage entity) {
        stmt.clearBindings();
        // A null msgId leaves the key unbound, and SQLite then picks it. For example, rowid 5
        // comes back through updateKeyAfterInsert as msgId 5.
        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(1, msgId);
        }
        String myUserCode = entity.getMyUserCode();
        if (myUserCode != null) {
            stmt.bindString(2, myUserCode);
        }
        String msgCode = entity.getMsgCode();
        if (msgCode != null) {
            stmt.bindString(3, msgCode);
        }
        String sendTo = entity.getSendTo();
        if (sendTo != null) {
            stmt.bindString(4, sendTo);
        }
        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(5, createBy);
        }
        String createName = entity.getCreateName();
        if (createName != null) {
            stmt.bindString(6, createName);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }
        String overTime = entity.getOverTime();
        if (overTime != null) {
            stmt.bindString(8, overTime);
        }
        String msgTitle = entity.getMsgTitle();
        if (msgTitle != null) {
            stmt.bindString(9, msgTitle);
        }
        String msgDesc = entity.getMsgDesc();
        if (msgDesc != null) {
            stmt.bindString(10, msgDesc);
        }
        String msgBiztype = entity.getMsgBiztype();
        if (msgBiztype != null) {
            stmt.bindString(11, msgBiztype);
        }
        String msgIsoperat = entity.getMsgIsoperat();
        if (msgIsoperat != null) {
            stmt.bindString(12, msgIsoperat);
        }
        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(13, msgContent);
        }
        String bizId = entity.getBizId();
        if (bizId != null) {
            stmt.bindString(14, bizId);
        }
    }

    /**
     * Reads the key from the entity's first column, offset + 0: column 0 in a plain query, or
     * column 3 if three columns of another table come first.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SystemMessage readEntity(Cursor cursor, int offset) {
        SystemMessage entity = new SystemMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Setters run in ordinal order, 0 to 13. The isNull checks keep a NULL MSG_ID as null instead
     * of getLong's 0, and BIZ_ID is read with getString to match its TEXT column.
     */
    @Override
    public void readEntity(Cursor cursor, SystemMessage entity, int offset) {
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyUserCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendTo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateBy(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOverTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMsgTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsgDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMsgBiztype(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMsgIsoperat(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMsgContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBizId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /**
     * Writes the rowid SQLite returned into msgId, since MSG_ID is that rowid, so later updates
     * and deletes of this instance target the inserted row.
     */
    @Override
    protected Long updateKeyAfterInsert(SystemMessage entity, long rowId) {
        entity.setMsgId(rowId);
        return rowId;
    }

    /**
     * Null for a null entity and for one not yet inserted, whose msgId is still null.
     */
    @Override
    public Long getKey(SystemMessage entity) {
        if (entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    /**
     * True lets the base class refill an existing SystemMessage in place through the
     * three-argument readEntity.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
