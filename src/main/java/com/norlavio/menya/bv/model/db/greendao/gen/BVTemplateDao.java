/*
 * Maps BVTemplate objects to the BVTEMPLATE table and back across nineteen columns. The _id key
 * sits at position 16, between COVER_ICON_URL and the two draft columns, rather than at the end.
 * AbstractDao calls bindValues to fill insert and update statements, readKey and the readEntity
 * pair to turn cursor rows into objects, and updateKeyAfterInsert to put the new row id on the
 * object. attachEntity gives each attached object the DaoSession passed at construction. Every
 * position must agree across Properties ordinals, cursor offsets and bind slots, which are the
 * ordinal plus one. For example, _id is ordinal 16, cursor offset + 16, and bind slot 17.
 */
package com.norlavio.menya.bv.model.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norlavio.menya.bv.common.bean.BVTemplate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "BVTEMPLATE".
*/
public class BVTemplateDao extends AbstractDao<BVTemplate, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "BVTEMPLATE";

    /**
     * Properties of entity BVTemplate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * ModelID is a primitive long. It is one of five NOT NULL columns, along with
         * FRAGMENT_COUNT, DURATION, IS_DRAFT and DRAFT_CREATE_TIME. All five are always bound and
         * read back without a NULL check.
         */
        public final static Property ModelID = new Property(0, long.class, "modelID", false, "MODEL_ID");
        public final static Property DescriptionText = new Property(1, String.class, "descriptionText", false, "DESCRIPTION_TEXT");
        public final static Property DescriptionTextStr = new Property(2, String.class, "descriptionTextStr", false, "DESCRIPTION_TEXT_STR");
        public final static Property VideoSize = new Property(3, String.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property NameStr = new Property(5, String.class, "nameStr", false, "NAME_STR");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property FragmentCount = new Property(7, int.class, "fragmentCount", false, "FRAGMENT_COUNT");
        public final static Property Duration = new Property(8, int.class, "duration", false, "DURATION");
        public final static Property ModelResourcesUrl = new Property(9, String.class, "modelResourcesUrl", false, "MODEL_RESOURCES_URL");
        public final static Property Audio = new Property(10, String.class, "audio", false, "AUDIO");
        public final static Property AudioUrl = new Property(11, String.class, "audioUrl", false, "AUDIO_URL");
        public final static Property Video = new Property(12, String.class, "video", false, "VIDEO");
        public final static Property VideoUrl = new Property(13, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property CoverIcon = new Property(14, String.class, "coverIcon", false, "COVER_ICON");
        public final static Property CoverIconUrl = new Property(15, String.class, "coverIconUrl", false, "COVER_ICON_URL");
        /**
         * The only key column sits at ordinal 16 with two more columns after it. Inserting a new
         * column before it would shift the key's ordinal, its cursor offset and its bind slot
         * together, so every list below must change in step.
         */
        public final static Property _id = new Property(16, Long.class, "_id", true, "_id");
        /**
         * IsDraft and DraftCreateTime follow the key. Their bind slots are 18 and 19, not their
         * ordinals 17 and 18.
         */
        public final static Property IsDraft = new Property(17, int.class, "isDraft", false, "IS_DRAFT");
        public final static Property DraftCreateTime = new Property(18, long.class, "draftCreateTime", false, "DRAFT_CREATE_TIME");
    };

    /**
     * Set only by the two-argument constructor. With the one-argument constructor, attachEntity
     * passes null to each entity.
     */
    private DaoSession daoSession;

    public BVTemplateDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public BVTemplateDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "BVTEMPLATE" (...)
        // and does nothing for an existing table. With false, a repeated call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The five NOT NULL columns are exactly those fed from primitive fields that bindValues
        // binds every time, so an insert never leaves them NULL. _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, so leaving it unbound makes SQLite assign a new id.
        db.execSQL("CREATE TABLE " + constraint + "\"BVTEMPLATE\" (" + //
                "\"MODEL_ID\" INTEGER NOT NULL ," + // 0: modelID
                "\"DESCRIPTION_TEXT\" TEXT," + // 1: descriptionText
                "\"DESCRIPTION_TEXT_STR\" TEXT," + // 2: descriptionTextStr
                "\"VIDEO_SIZE\" TEXT," + // 3: videoSize
                "\"NAME\" TEXT," + // 4: name
                "\"NAME_STR\" TEXT," + // 5: nameStr
                "\"TYPE\" TEXT," + // 6: type
                "\"FRAGMENT_COUNT\" INTEGER NOT NULL ," + // 7: fragmentCount
                "\"DURATION\" INTEGER NOT NULL ," + // 8: duration
                "\"MODEL_RESOURCES_URL\" TEXT," + // 9: modelResourcesUrl
                "\"AUDIO\" TEXT," + // 10: audio
                "\"AUDIO_URL\" TEXT," + // 11: audioUrl
                "\"VIDEO\" TEXT," + // 12: video
                "\"VIDEO_URL\" TEXT," + // 13: videoUrl
                "\"COVER_ICON\" TEXT," + // 14: coverIcon
                "\"COVER_ICON_URL\" TEXT," + // 15: coverIconUrl
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 16: _id
                "\"IS_DRAFT\" INTEGER NOT NULL ," + // 17: isDraft
                "\"DRAFT_CREATE_TIME\" INTEGER NOT NULL );"); // 18: draftCreateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BVTEMPLATE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BVTemplate entity) {
        // The statement is reused across entities. Clearing first makes every slot skipped below
        // for a null string read as NULL rather than the previous entity's value.
        stmt.clearBindings();
        // modelID is always bound to slot 1. The nullable strings after it are bound only when
        // non-null, so a null field stores NULL.
        stmt.bindLong(1, entity.getModelID());
 
        String descriptionText = entity.getDescriptionText();
        if (descriptionText != null) {
            stmt.bindString(2, descriptionText);
        }
 
        String descriptionTextStr = entity.getDescriptionTextStr();
        if (descriptionTextStr != null) {
            stmt.bindString(3, descriptionTextStr);
        }
 
        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(4, videoSize);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String nameStr = entity.getNameStr();
        if (nameStr != null) {
            stmt.bindString(6, nameStr);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
        // fragmentCount and duration are primitives bound on every call, in slots 8 and 9,
        // matching ordinals 7 and 8.
        stmt.bindLong(8, entity.getFragmentCount());
        stmt.bindLong(9, entity.getDuration());
 
        String modelResourcesUrl = entity.getModelResourcesUrl();
        if (modelResourcesUrl != null) {
            stmt.bindString(10, modelResourcesUrl);
        }
 
        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(11, audio);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(12, audioUrl);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(13, video);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(14, videoUrl);
        }
 
        String coverIcon = entity.getCoverIcon();
        if (coverIcon != null) {
            stmt.bindString(15, coverIcon);
        }
 
        String coverIconUrl = entity.getCoverIconUrl();
        if (coverIconUrl != null) {
            stmt.bindString(16, coverIconUrl);
        }
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Slot 17 carries ordinal 16. A null id leaves it unbound, so an insert stores NULL
            // and SQLite assigns the key; a non-null id is written as given.
            stmt.bindLong(17, _id);
        }
        // These two slots come after the key. Miscounting past _id would write isDraft and
        // draftCreateTime into the wrong columns.
        stmt.bindLong(18, entity.getIsDraft());
        stmt.bindLong(19, entity.getDraftCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BVTemplate entity) {
        // Must mirror the DatabaseStatement overload slot for slot; a mismatch would store values in the wrong
        // columns only on one code path.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getModelID());
 
        String descriptionText = entity.getDescriptionText();
        if (descriptionText != null) {
            stmt.bindString(2, descriptionText);
        }
 
        String descriptionTextStr = entity.getDescriptionTextStr();
        if (descriptionTextStr != null) {
            stmt.bindString(3, descriptionTextStr);
        }
 
        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(4, videoSize);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String nameStr = entity.getNameStr();
        if (nameStr != null) {
            stmt.bindString(6, nameStr);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
        stmt.bindLong(8, entity.getFragmentCount());
        stmt.bindLong(9, entity.getDuration());
 
        String modelResourcesUrl = entity.getModelResourcesUrl();
        if (modelResourcesUrl != null) {
            stmt.bindString(10, modelResourcesUrl);
        }
 
        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(11, audio);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(12, audioUrl);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(13, video);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(14, videoUrl);
        }
 
        String coverIcon = entity.getCoverIcon();
        if (coverIcon != null) {
            stmt.bindString(15, coverIcon);
        }
 
        String coverIconUrl = entity.getCoverIconUrl();
        if (coverIconUrl != null) {
            stmt.bindString(16, coverIconUrl);
        }
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(17, _id);
        }
        stmt.bindLong(18, entity.getIsDraft());
        stmt.bindLong(19, entity.getDraftCreateTime());
    }

    @Override
    protected final void attachEntity(BVTemplate entity) {
        // The superclass attach runs first. The entity then receives this DAO's session, which is
        // null when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 the key is read from column 16, not from the last column. A NULL there
        // returns null rather than the 0 getLong would give.
        return cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16);
    }
    
    /** @inheritdoc */
    @Override
    public BVTemplate readEntity(Cursor cursor, int offset) {
        // Arguments must follow the BVTemplate constructor order exactly. Many neighbouring
        // arguments are Strings, so swapping two of them would still compile but load each value
        // into the other field. Nullable columns are checked with isNull first; the five NOT NULL
        // columns are read directly with getLong or getInt.
        BVTemplate entity = new BVTemplate( //
            cursor.getLong(offset + 0), // modelID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // descriptionText
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // descriptionTextStr
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoSize
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nameStr
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.getInt(offset + 7), // fragmentCount
            cursor.getInt(offset + 8), // duration
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // modelResourcesUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // audio
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // audioUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // video
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // videoUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // coverIcon
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // coverIconUrl
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // _id
            cursor.getInt(offset + 17), // isDraft
            cursor.getLong(offset + 18) // draftCreateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BVTemplate entity, int offset) {
        // Refills an existing object in place, overwriting every field. Nullable strings become
        // null for NULL columns, and the NOT NULL columns are read directly.
        entity.setModelID(cursor.getLong(offset + 0));
        entity.setDescriptionText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescriptionTextStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideoSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNameStr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFragmentCount(cursor.getInt(offset + 7));
        entity.setDuration(cursor.getInt(offset + 8));
        entity.setModelResourcesUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAudio(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAudioUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVideo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVideoUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCoverIcon(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCoverIconUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // A NULL key column sets _id to null, which makes hasKey report false for this object.
        entity.set_id(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setIsDraft(cursor.getInt(offset + 17));
        entity.setDraftCreateTime(cursor.getLong(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BVTemplate entity, long rowId) {
        // rowId is the id SQLite assigned to the new row. Storing it lets later updates and
        // deletes of this object reach the same row, and makes hasKey true.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BVTemplate entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BVTemplate entity) {
        // True once _id is set, either by the caller before the insert or by updateKeyAfterInsert
        // afterwards.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
