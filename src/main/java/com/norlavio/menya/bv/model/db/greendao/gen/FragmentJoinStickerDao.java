/*
 * Maps FragmentJoinSticker objects to a three-column table: an auto-increment key and two nullable
 * Long references. The static helpers create and drop the table, and the bindValues pair writes an
 * entity's fields into an insert or update statement. readEntity and readKey rebuild entities from
 * a cursor, starting at a given column offset. After an insert, updateKeyAfterInsert writes the
 * new row id back into the entity.
 */
package com.norlavio.menya.bv.model.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norlavio.menya.bv.model.db.greendao.FragmentJoinSticker;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FRAGMENT_JOIN_STICKER".
*/
public class FragmentJoinStickerDao extends AbstractDao<FragmentJoinSticker, Long> {

    public static final String TABLENAME = "FRAGMENT_JOIN_STICKER";

    /**
     * Properties of entity FragmentJoinSticker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match both the cursor offsets read below and the column order of the
         * CREATE statement. Bind positions are one higher, because SQL parameters start at 1.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property FragmentId = new Property(1, Long.class, "fragmentId", false, "FRAGMENT_ID");
        public final static Property StickerId = new Property(2, Long.class, "stickerId", false, "STICKER_ID");
    }


    public FragmentJoinStickerDao(DaoConfig config) {
        super(config);
    }

    public FragmentJoinStickerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this gives CREATE TABLE IF NOT EXISTS "FRAGMENT_JOIN_STICKER"
        // (...), which does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Neither reference column has a NOT NULL or foreign key constraint, so either one can
        // hold NULL or an id that matches no row.
        db.execSQL("CREATE TABLE " + constraint + "\"FRAGMENT_JOIN_STICKER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"FRAGMENT_ID\" INTEGER," + // 1: fragmentId
                "\"STICKER_ID\" INTEGER);"); // 2: stickerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRAGMENT_JOIN_STICKER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FragmentJoinSticker entity) {
        // A statement can be reused, so without clearing, a null field would keep the previous
        // entity's value instead of binding NULL.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A parameter left unbound is NULL, so a null _id lets SQLite assign the next key on
        // insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        Long fragmentId = entity.getFragmentId();
        if (fragmentId != null) {
            stmt.bindLong(2, fragmentId);
        }

        Long stickerId = entity.getStickerId();
        if (stickerId != null) {
            stmt.bindLong(3, stickerId);
        }
    }

    /**
     * Same binding as above for the plain Android statement type; the two overloads have to stay
     * in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FragmentJoinSticker entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        Long fragmentId = entity.getFragmentId();
        if (fragmentId != null) {
            stmt.bindLong(2, fragmentId);
        }

        Long stickerId = entity.getStickerId();
        if (stickerId != null) {
            stmt.bindLong(3, stickerId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start, so one cursor row can carry the columns of
        // more than one entity. A NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FragmentJoinSticker readEntity(Cursor cursor, int offset) {
        // Columns are read in ordinal order. Example: offset 3 reads _id, fragmentId and stickerId
        // from columns 3, 4 and 5.
        FragmentJoinSticker entity = new FragmentJoinSticker( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // fragmentId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // stickerId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FragmentJoinSticker entity, int offset) {
        // Refills an existing object in place, with the same null handling as the constructor
        // path.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFragmentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStickerId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(FragmentJoinSticker entity, long rowId) {
        // Putting the row id on the entity lets later update or delete calls find its row by key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FragmentJoinSticker entity) {
        // A null entity gives null here, whereas hasKey below reads the key directly and so throws
        // on null.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FragmentJoinSticker entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
