/*
 * Opens the app's greenDAO database and, when the schema version rises, hands the upgrade to
 * MigrationHelper for six Dao classes. The listener passed in lets MigrationHelper create and drop
 * every table through DaoMaster's generated methods. Both version numbers are logged.
 */
package com.norlavio.menya.bv.model.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norlavio.menya.bv.model.db.greendao.gen.BVEffectDao;
import com.norlavio.menya.bv.model.db.greendao.gen.BVFragmentDao;
import com.norlavio.menya.bv.model.db.greendao.gen.BVResourcesDao;
import com.norlavio.menya.bv.model.db.greendao.gen.BVStickerDao;
import com.norlavio.menya.bv.model.db.greendao.gen.BVTemplateDao;
import com.norlavio.menya.bv.model.db.greendao.gen.DaoMaster;
import com.norlavio.menya.bv.model.db.greendao.gen.FragmentJoinStickerDao;

import org.greenrobot.greendao.database.Database;

/**
 * 自定义SqliteHelper
 */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
    /**
     * name is the database file name passed on to DaoMaster.OpenHelper.
     */
    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }


    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {


        Log.i("version", oldVersion + "---先前和更新之后的版本---" + newVersion);

        // A call with oldVersion not below newVersion only logs and leaves the tables untouched.
        if (oldVersion < newVersion) {
            Log.i("version", oldVersion + "---先前和更新之后的版本---" + newVersion);
            // Migrate the tables of all listed Dao classes to the new schema
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    // ifNotExists is passed through from MigrationHelper unchanged.
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, BVEffectDao.class,BVFragmentDao.class,BVResourcesDao.class,BVStickerDao.class,BVTemplateDao.class,FragmentJoinStickerDao.class);
        }

    }
}
