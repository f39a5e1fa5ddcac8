/*
 * Ties the message-centre tables together for greenDAO. Static helpers create or drop all eight
 * tables, and the OpenHelper classes run them when Android's SQLiteOpenHelper creates or upgrades
 * the database. The constructor registers each DAO so that newSession can hand out DAOs bound to
 * one open database. The order of use is to open the database through a helper, wrap it in a
 * DaoMaster, then call newSession.
 */
package com.zenvator.doctor.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of the message centre (greenDAO 2 style).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both SQLiteOpenHelper and AbstractDaoMaster. Raising it makes SQLiteOpenHelper
     * call onUpgrade on databases created at a lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ConsultMessageDao.createTable(db, ifNotExists);
        HomeLeaveMessageDao.createTable(db, ifNotExists);
        HzConsultMessageDao.createTable(db, ifNotExists);
        InterviewDetailDao.createTable(db, ifNotExists);
        InterviewPaitentDao.createTable(db, ifNotExists);
        MemberServiceDao.createTable(db, ifNotExists);
        ReferralDetailDao.createTable(db, ifNotExists);
        SystemMessageDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ConsultMessageDao.dropTable(db, ifExists);
        HomeLeaveMessageDao.dropTable(db, ifExists);
        HzConsultMessageDao.dropTable(db, ifExists);
        InterviewDetailDao.dropTable(db, ifExists);
        InterviewPaitentDao.dropTable(db, ifExists);
        MemberServiceDao.dropTable(db, ifExists);
        ReferralDetailDao.dropTable(db, ifExists);
        SystemMessageDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because SQLiteOpenHelper leaves onUpgrade to subclasses; only creation is handled
     * here.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only on a database that has no version
            // yet, so every table is new.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps the drop from failing on a table the old version never had;
            // onCreate then rebuilds every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // This list must name the same DAOs as createAllTables, or a session would hold a DAO
        // whose table was never created.
        registerDaoClass(ConsultMessageDao.class);
        registerDaoClass(HomeLeaveMessageDao.class);
        registerDaoClass(HzConsultMessageDao.class);
        registerDaoClass(InterviewDetailDao.class);
        registerDaoClass(InterviewPaitentDao.class);
        registerDaoClass(MemberServiceDao.class);
        registerDaoClass(ReferralDetailDao.class);
        registerDaoClass(SystemMessageDao.class);
    }

    public DaoSession newSession() {
        // IdentityScopeType.Session keeps one entity object per key within the session, so loading
        // the same row twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
