/*
 * Maps BVSticker objects to the BVSTICKER table and back, including a paths list. A
 * StringConverter turns that list into one TEXT column on write and back into a List<String> on
 * read. AbstractDao drives the flow: bindValues fills insert and update statements, and readKey
 * and readEntity pull fields from cursor rows. updateKeyAfterInsert copies the new row id onto the
 * object, and attachEntity gives each attached object the DaoSession passed to the constructor.
 * Properties ordinals, cursor offsets and bind slots (ordinal plus one) must stay in step; _id is
 * last, at position 5.
 */
package com.norlavio.menya.bv.model.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norlavio.menya.bv.common.bean.BVSticker;
import com.norlavio.menya.bv.model.db.greendao.StringConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "BVSTICKER".
*/
public class BVStickerDao extends AbstractDao<BVSticker, Long> {

    public static final String TABLENAME = "BVSTICKER";

    /**
     * Properties of entity BVSticker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property DefaultCenter = new Property(0, String.class, "defaultCenter", false, "DEFAULT_CENTER");
        public final static Property IsText = new Property(1, int.class, "isText", false, "IS_TEXT");
        public final static Property Paths = new Property(2, String.class, "paths", false, "PATHS");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Cover = new Property(4, String.class, "cover", false, "COVER");
        public final static Property _id = new Property(5, Long.class, "_id", true, "_id");
    };

    /**
     * One converter instance serves both directions. It is called only for non-null values, so a
     * null list is stored as NULL, and a NULL column reads back as null without reaching the
     * converter.
     */
    private final StringConverter pathsConverter = new StringConverter();

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity hands null to each entity.
     */
    private DaoSession daoSession;

    public BVStickerDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public BVStickerDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_TEXT is the only NOT NULL data column, fed from a primitive int. PATHS holds the
        // converter's string form of the list as plain TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"BVSTICKER\" (" + //
                "\"DEFAULT_CENTER\" TEXT," + // 0: defaultCenter
                "\"IS_TEXT\" INTEGER NOT NULL ," + // 1: isText
                "\"PATHS\" TEXT," + // 2: paths
                "\"NAME\" TEXT," + // 3: name
                "\"COVER\" TEXT," + // 4: cover
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 5: _id
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BVSTICKER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BVSticker entity) {
        // Resets the reused statement so that slots skipped below for null fields are NULL rather
        // than leftovers from the previous entity.
        stmt.clearBindings();
 
        String defaultCenter = entity.getDefaultCenter();
        if (defaultCenter != null) {
            stmt.bindString(1, defaultCenter);
        }
        // isText is a primitive and is always bound, so the NOT NULL constraint on IS_TEXT is
        // always met.
        stmt.bindLong(2, entity.getIsText());
 
        List<String> paths = entity.getPaths();
        if (paths != null) {
            // An empty list is non-null, so it still goes through the converter rather than
            // becoming NULL. Only a null list leaves slot 3 unbound.
            stmt.bindString(3, pathsConverter.convertToDatabaseValue(paths));
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
 
        Long _id = entity.get_id();
        if (_id != null) {
            // A null _id leaves slot 6 unbound, so an insert stores NULL in the AUTOINCREMENT key
            // and SQLite assigns the next id.
            stmt.bindLong(6, _id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BVSticker entity) {
        // Must bind the same slots as the DatabaseStatement overload, including converting paths.
        stmt.clearBindings();
 
        String defaultCenter = entity.getDefaultCenter();
        if (defaultCenter != null) {
            stmt.bindString(1, defaultCenter);
        }
        stmt.bindLong(2, entity.getIsText());
 
        List<String> paths = entity.getPaths();
        if (paths != null) {
            stmt.bindString(3, pathsConverter.convertToDatabaseValue(paths));
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(6, _id);
        }
    }

    @Override
    protected final void attachEntity(BVSticker entity) {
        // The superclass attach runs first. The session is then set on the entity so the entity's
        // own session-dependent methods can reach it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the sixth column: with offset 0 it is read from column 5. A NULL there yields
        // null rather than 0.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }
    
    /** @inheritdoc */
    @Override
    public BVSticker readEntity(Cursor cursor, int offset) {
        // PATHS is decoded with the converter only when the column is non-NULL. defaultCenter,
        // name and cover stay null for NULL columns, and isText is read directly because its
        // column is NOT NULL.
        BVSticker entity = new BVSticker( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // defaultCenter
            cursor.getInt(offset + 1), // isText
            cursor.isNull(offset + 2) ? null : pathsConverter.convertToEntityProperty(cursor.getString(offset + 2)), // paths
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // _id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BVSticker entity, int offset) {
        entity.setDefaultCenter(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsText(cursor.getInt(offset + 1));
        // Same decoding as the constructor path, but it overwrites every field of the given
        // object. paths is set to the converter's result, or to null for a NULL column.
        entity.setPaths(cursor.isNull(offset + 2) ? null : pathsConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.set_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BVSticker entity, long rowId) {
        // Copies SQLite's row id onto the object so later updates and deletes of this object
        // target the inserted row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BVSticker entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BVSticker entity) {
        // True once _id is set, either by the caller or by updateKeyAfterInsert after an insert.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
