/*
 * Maps BVResources objects to rows of the BVRESOURCES table and back for greenDAO's AbstractDao,
 * which calls these methods when it inserts, updates, loads and queries. Writes go through one of
 * the two bindValues overloads. Reads go through readKey and the two readEntity methods. After an
 * insert, AbstractDao passes the new row id to updateKeyAfterInsert so the object holds its key.
 * Positions must agree everywhere: each Properties ordinal is the cursor offset used on read, and
 * the bind slot is that ordinal plus one.
 */
package com.norlavio.menya.bv.model.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norlavio.menya.bv.common.bean.BVResources;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "BVRESOURCES".
*/
public class BVResourcesDao extends AbstractDao<BVResources, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "BVRESOURCES";

    /**
     * Properties of entity BVResources.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position in a loaded row, and SQLite parameters count
         * from 1, so its bind slot is one higher. IS_VIDEO is position 0 and bind slot 1.
         */
        public final static Property IsVideo = new Property(0, int.class, "isVideo", false, "IS_VIDEO");
        public final static Property SourcesName = new Property(1, String.class, "sourcesName", false, "SOURCES_NAME");
        public final static Property SourcesNameUrl = new Property(2, String.class, "sourcesNameUrl", false, "SOURCES_NAME_URL");
        public final static Property LocalPath = new Property(3, String.class, "localPath", false, "LOCAL_PATH");
        /**
         * _id is the only property flagged as primary key, and it is the last column. That is why
         * readKey reads offset + 4 and bindValues uses slot 5.
         */
        public final static Property _id = new Property(4, Long.class, "_id", true, "_id");
    };

    public BVResourcesDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public BVResourcesDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "BVRESOURCES"
        // (...), which does nothing when the table exists. With false, a second call fails because
        // the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_VIDEO is NOT NULL because it is fed from a primitive int that is always bound. The
        // TEXT columns accept NULL. When _id is NULL, AUTOINCREMENT lets SQLite choose the key.
        db.execSQL("CREATE TABLE " + constraint + "\"BVRESOURCES\" (" + //
                "\"IS_VIDEO\" INTEGER NOT NULL ," + // 0: isVideo
                "\"SOURCES_NAME\" TEXT," + // 1: sourcesName
                "\"SOURCES_NAME_URL\" TEXT," + // 2: sourcesNameUrl
                "\"LOCAL_PATH\" TEXT," + // 3: localPath
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 4: _id
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BVRESOURCES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BVResources entity) {
        // The statement is reused for each entity. Clearing makes every slot skipped below for a
        // null field read as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // isVideo is the only field bound unconditionally. Each nullable field below is bound only
        // when non-null, so a null field stores NULL.
        stmt.bindLong(1, entity.getIsVideo());
 
        String sourcesName = entity.getSourcesName();
        if (sourcesName != null) {
            stmt.bindString(2, sourcesName);
        }
 
        String sourcesNameUrl = entity.getSourcesNameUrl();
        if (sourcesNameUrl != null) {
            stmt.bindString(3, sourcesNameUrl);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(4, localPath);
        }
 
        // A null _id leaves slot 5 unbound, so an insert stores NULL in the INTEGER PRIMARY KEY
        // and SQLite assigns a new row id. A non-null id is written as given.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(5, _id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BVResources entity) {
        // Same null-skipping contract as the DatabaseStatement overload; both overloads must bind identical
        // indexes.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getIsVideo());
 
        String sourcesName = entity.getSourcesName();
        if (sourcesName != null) {
            stmt.bindString(2, sourcesName);
        }
 
        String sourcesNameUrl = entity.getSourcesNameUrl();
        if (sourcesNameUrl != null) {
            stmt.bindString(3, sourcesNameUrl);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(4, localPath);
        }
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(5, _id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 0 the key
        // comes from column 4. Checking isNull first returns null for a NULL key rather than the 0
        // that getLong would give.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }
    
    /** @inheritdoc */
    @Override
    public BVResources readEntity(Cursor cursor, int offset) {
        // Arguments must follow the BVResources constructor order. NOT NULL isVideo is read
        // directly; nullable columns are checked first so NULL stays null.
        BVResources entity = new BVResources( //
            cursor.getInt(offset + 0), // isVideo
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sourcesName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sourcesNameUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // localPath
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // _id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BVResources entity, int offset) {
        // Refills an existing object from the row, overwriting every field. _id is set to null
        // when that column is NULL.
        entity.setIsVideo(cursor.getInt(offset + 0));
        entity.setSourcesName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSourcesNameUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocalPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.set_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BVResources entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row. Storing it on the object lets later
        // updates or deletes of the same object find that row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BVResources entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BVResources entity) {
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
