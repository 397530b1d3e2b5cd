/*
 * Ties the six entity DAOs to one database. The constructor registers each DAO class, newSession
 * turns those registrations into a session, and the static helpers run each DAO's create or drop
 * statement in a fixed order. OpenHelper opens the database under the same schema version and
 * creates every table when the database is new.
 */
package com.norlavio.menya.bv.model.db.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to the base master, so raising it makes an existing
     * database count as older on its next open.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE fails on a table that already exists.
        BVEffectDao.createTable(db, ifNotExists);
        BVFragmentDao.createTable(db, ifNotExists);
        BVResourcesDao.createTable(db, ifNotExists);
        BVStickerDao.createTable(db, ifNotExists);
        BVTemplateDao.createTable(db, ifNotExists);
        FragmentJoinStickerDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BVEffectDao.dropTable(db, ifExists);
        BVFragmentDao.dropTable(db, ifExists);
        BVResourcesDao.dropTable(db, ifExists);
        BVStickerDao.dropTable(db, ifExists);
        BVTemplateDao.dropTable(db, ifExists);
        FragmentJoinStickerDao.dropTable(db, ifExists);
    }

    /**
     * Each registered class gets a DaoConfig read from db. A DAO left out here has no entry in
     * daoConfigMap, so DaoSession's lookup for it would get null and fail on clone.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BVEffectDao.class);
        registerDaoClass(BVFragmentDao.class);
        registerDaoClass(BVResourcesDao.class);
        registerDaoClass(BVStickerDao.class);
        registerDaoClass(BVTemplateDao.class);
        registerDaoClass(FragmentJoinStickerDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope caches loaded entities by key, so two loads of the same row
        // in this session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // No IF NOT EXISTS is needed, since onCreate runs only on a database that has no
            // schema yet.
            createAllTables(db, false);
        }
    }
}
