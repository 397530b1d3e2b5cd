/*
 * Builds one DaoSession lazily on the first getInstance call and hands back that same session
 * afterwards. Building it opens bv.db for writing, so the first call does disk work.
 */
package com.norlavio.menya.bv.model.db.greendao;

import com.norlavio.menya.bv.BVApp;
import com.norlavio.menya.bv.model.db.greendao.gen.DaoMaster;
import com.norlavio.menya.bv.model.db.greendao.gen.DaoSession;

/**
 * One database for the whole app, opened through MySQLiteOpenHelper on the application, and one
 * session on it.
 */
public class DaoManager {
    private static final String DB_NAME = "bv.db";

    private static DaoManager instance;

    private final DaoSession daoSession;

    private DaoManager() {
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(BVApp.getInstance(), DB_NAME, null);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Synchronized so that two threads making the first call together cannot build two managers
     * and open the database twice.
     */
    public static synchronized DaoManager getInstance() {
        if (instance == null) {
            instance = new DaoManager();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
