/*
 * Maps BVEffect objects to rows of the BVEFFECT SQLite table for greenDAO, with columns for name,
 * duration, frame count, a path list and an autoincrement key. The static createTable and
 * dropTable build or remove the table. The framework then calls bindValues to write an entity into
 * a prepared statement, and readEntity or readKey to rebuild it from a cursor row. The path list
 * is held in one TEXT column, turned to and from a string by one StringConverter instance. Column
 * positions in Properties, the CREATE statement, the bind indexes and the cursor offsets must stay
 * in step.
 */
package com.norlavio.menya.bv.model.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norlavio.menya.bv.common.bean.BVEffect;
import com.norlavio.menya.bv.model.db.greendao.StringConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "BVEFFECT".
 */
public class BVEffectDao extends AbstractDao<BVEffect, Long> {

    public static final String TABLENAME = "BVEFFECT";

    /**
     * Properties of entity BVEffect.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 follow the column order of CREATE TABLE and the cursor offsets offset+0
         * to offset+4. Only _id is flagged as the primary key.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Duration = new Property(1, int.class, "duration", false, "DURATION");
        public final static Property FramesCount = new Property(2, int.class, "framesCount", false, "FRAMES_COUNT");
        public final static Property Paths = new Property(3, String.class, "paths", false, "PATHS");
        public final static Property _id = new Property(4, Long.class, "_id", true, "_id");
    }

    /**
     * This converter is used for writing (list to string) and for reading (string to list), so one
     * string format governs both directions.
     */
    private final StringConverter pathsConverter = new StringConverter();

    public BVEffectDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public BVEffectDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists false the prefix is empty, so CREATE fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DURATION and FRAMES_COUNT are NOT NULL to match the primitive int fields, while NAME and
        // PATHS accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BVEFFECT\" (" +
                "\"NAME\" TEXT," + // 0: name
                "\"DURATION\" INTEGER NOT NULL ," + // 1: duration
                "\"FRAMES_COUNT\" INTEGER NOT NULL ," + // 2: framesCount
                "\"PATHS\" TEXT," + // 3: paths
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 4: _id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BVEFFECT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BVEffect entity) {
        // The statement may be reused between entities. Clearing it makes a null name, paths or id
        // leave its slot unbound, which SQLite reads as NULL, instead of keeping an earlier
        // entity's value.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        stmt.bindLong(2, entity.getDuration());
        stmt.bindLong(3, entity.getFramesCount());
 
        List<String> paths = entity.getPaths();
        if (paths != null) {
            // Statement parameters are 1-based, so each bind index is the column ordinal plus one.
            // PATHS is ordinal 3, so it binds at index 4.
            stmt.bindString(4, pathsConverter.convertToDatabaseValue(paths));
        }
 
        Long _id = entity.get_id();
        if (_id != null) {
            // When _id is null, slot 5 stays NULL and SQLite assigns the AUTOINCREMENT key on
            // insert.
            stmt.bindLong(5, _id.longValue());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BVEffect entity) {
        // Mirrors the DatabaseStatement version for the plain Android statement type. Change both
        // together when columns change.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        stmt.bindLong(2, entity.getDuration());
        stmt.bindLong(3, entity.getFramesCount());
 
        List<String> paths = entity.getPaths();
        if (paths != null) {
            stmt.bindString(4, pathsConverter.convertToDatabaseValue(paths));
        }
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(5, _id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. The key sits at offset+4,
        // so with offset 0 it reads column 4.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    } 
    
    /** @inheritdoc */
    @Override
    public BVEffect readEntity(Cursor cursor, int offset) {
        BVEffect entity = new BVEffect(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.getInt(offset + 1), // duration
            cursor.getInt(offset + 2), // framesCount
            cursor.isNull(offset + 3) ? null : pathsConverter.convertToEntityProperty(cursor.getString(offset + 3)), // paths
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // _id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BVEffect entity, int offset) {
        // Refills an existing entity in place, using the same column layout as the
        // constructor-based readEntity.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDuration(cursor.getInt(offset + 1));
        entity.setFramesCount(cursor.getInt(offset + 2));
        entity.setPaths(cursor.isNull(offset + 3) ? null : pathsConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.set_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BVEffect entity, long rowId) {
        // Copies the SQLite row id into the entity after insert, so getKey and hasKey report the
        // new key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BVEffect entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BVEffect entity) {
        // Becomes true once _id is set, either when the row is read or after insert through
        // updateKeyAfterInsert.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
