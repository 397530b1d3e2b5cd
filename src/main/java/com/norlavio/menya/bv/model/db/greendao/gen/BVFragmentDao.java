/*
 * Maps BVFragment entities to and from the BVFRAGMENT SQLite table through greenDAO's AbstractDao.
 * Column position is fixed by the Properties ordinals: createTable lays out the 22 columns in that
 * order, bindValues fills statement slot ordinal+1, and readEntity and readKey read cursor
 * position offset+ordinal. The _id column at ordinal 12 is the primary key, and after an insert
 * the SQLite row id is copied back into the entity. Two cached queries resolve to-many relations:
 * the fragments of a sticker, through the FragmentJoinSticker link table, and the fragments of a
 * template, by TEMPLATE_ID. The deep methods LEFT JOIN the effect and resources tables so that one
 * cursor row fills a fragment and both of its related models, looking up the other DAOs through
 * the session stored by the two-argument constructor.
 */
package com.norlavio.menya.bv.model.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.model.db.greendao.FragmentJoinSticker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "BVFRAGMENT".
*/
public class BVFragmentDao extends AbstractDao<BVFragment, Long> {

    /**
     * The SQL in createTable, dropTable and getSelectDeep spells this table name out itself, so a
     * rename must be made in all of those places.
     */
    public static final String TABLENAME = "BVFRAGMENT";

    /**
     * Properties of entity BVFragment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the ordinal, which serves as both the cursor column
         * offset and the bind slot minus one; for example, Duration at ordinal 1 is read from
         * offset+1 and bound to slot 2. Properties typed int map to NOT NULL columns.
         */
        public final static Property CanEdit = new Property(0, int.class, "canEdit", false, "CAN_EDIT");
        public final static Property Duration = new Property(1, int.class, "duration", false, "DURATION");
        public final static Property FragmentCover = new Property(2, String.class, "fragmentCover", false, "FRAGMENT_COVER");
        public final static Property FragmentCoverUrl = new Property(3, String.class, "fragmentCoverUrl", false, "FRAGMENT_COVER_URL");
        public final static Property IsIncludedResource = new Property(4, int.class, "isIncludedResource", false, "IS_INCLUDED_RESOURCE");
        public final static Property ShootTipImg = new Property(5, String.class, "shootTipImg", false, "SHOOT_TIP_IMG");
        public final static Property ShootTipImgUrl = new Property(6, String.class, "shootTipImgUrl", false, "SHOOT_TIP_IMG_URL");
        public final static Property StartTime = new Property(7, String.class, "startTime", false, "START_TIME");
        public final static Property TipText = new Property(8, String.class, "tipText", false, "TIP_TEXT");
        public final static Property VideoModelID = new Property(9, String.class, "videoModelID", false, "VIDEO_MODEL_ID");
        /**
         * The two Long ids are nullable and are the foreign keys that getSelectDeep joins against
         * BVRESOURCES and BVEFFECT.
         */
        public final static Property ResourcesModelId = new Property(10, Long.class, "resourcesModelId", false, "RESOURCES_MODEL_ID");
        public final static Property EffectModelId = new Property(11, Long.class, "effectModelId", false, "EFFECT_MODEL_ID");
        /**
         * This is the only property with the primary-key flag set, so readKey reads offset+12 and
         * bindValues uses slot 13.
         */
        public final static Property _id = new Property(12, Long.class, "_id", true, "_id");
        /**
         * _queryBVTemplate_VideoFragments filters on this column to gather the fragments of one
         * template.
         */
        public final static Property TemplateId = new Property(13, Long.class, "templateId", false, "TEMPLATE_ID");
        public final static Property Indicate = new Property(14, String.class, "indicate", false, "INDICATE");
        public final static Property CanOperate = new Property(15, int.class, "canOperate", false, "CAN_OPERATE");
        public final static Property IsComplete = new Property(16, int.class, "isComplete", false, "IS_COMPLETE");
        public final static Property FragmentIndex = new Property(17, int.class, "fragmentIndex", false, "FRAGMENT_INDEX");
        public final static Property InnerPath = new Property(18, String.class, "innerPath", false, "INNER_PATH");
        public final static Property VideoLocalPath = new Property(19, String.class, "videoLocalPath", false, "VIDEO_LOCAL_PATH");
        public final static Property VideoModifyPath = new Property(20, String.class, "videoModifyPath", false, "VIDEO_MODIFY_PATH");
        public final static Property VideoVoicePath = new Property(21, String.class, "videoVoicePath", false, "VIDEO_VOICE_PATH");
    }

    /**
     * Stays null when the one-argument constructor is used. attachEntity passes it to each entity,
     * and the deep loads fetch BVEffectDao and BVResourcesDao through it.
     */
    private DaoSession daoSession;

    /**
     * Each relation query is built on first use and then reused, and only its parameter changes
     * between calls.
     */
    private Query<BVFragment> bVSticker_FragmentsQuery;
    private Query<BVFragment> bVTemplate_VideoFragmentsQuery;

    public BVFragmentDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public BVFragmentDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing if the table already exists rather than
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must stay aligned with the Properties ordinals. AUTOINCREMENT on
        // _id lets SQLite choose the key when _id is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"BVFRAGMENT\" (" +
                "\"CAN_EDIT\" INTEGER NOT NULL ," + // 0: canEdit
                "\"DURATION\" INTEGER NOT NULL ," + // 1: duration
                "\"FRAGMENT_COVER\" TEXT," + // 2: fragmentCover
                "\"FRAGMENT_COVER_URL\" TEXT," + // 3: fragmentCoverUrl
                "\"IS_INCLUDED_RESOURCE\" INTEGER NOT NULL ," + // 4: isIncludedResource
                "\"SHOOT_TIP_IMG\" TEXT," + // 5: shootTipImg
                "\"SHOOT_TIP_IMG_URL\" TEXT," + // 6: shootTipImgUrl
                "\"START_TIME\" TEXT," + // 7: startTime
                "\"TIP_TEXT\" TEXT," + // 8: tipText
                "\"VIDEO_MODEL_ID\" TEXT," + // 9: videoModelID
                "\"RESOURCES_MODEL_ID\" INTEGER," + // 10: resourcesModelId
                "\"EFFECT_MODEL_ID\" INTEGER," + // 11: effectModelId
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 12: _id
                "\"TEMPLATE_ID\" INTEGER," + // 13: templateId
                "\"INDICATE\" TEXT," + // 14: indicate
                "\"CAN_OPERATE\" INTEGER NOT NULL ," + // 15: canOperate
                "\"IS_COMPLETE\" INTEGER NOT NULL ," + // 16: isComplete
                "\"FRAGMENT_INDEX\" INTEGER NOT NULL ," + // 17: fragmentIndex
                "\"INNER_PATH\" TEXT," + // 18: innerPath
                "\"VIDEO_LOCAL_PATH\" TEXT," + // 19: videoLocalPath
                "\"VIDEO_MODIFY_PATH\" TEXT," + // 20: videoModifyPath
                "\"VIDEO_VOICE_PATH\" TEXT);"); // 21: videoVoicePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BVFRAGMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BVFragment entity) {
        // Statements are reused across entities and null fields are skipped rather than bound.
        // Without clearing, a slot left from the previous entity would be written for this one;
        // clearing makes a skipped slot NULL.
        stmt.clearBindings();
        // SQLite bind indexes start at 1, so each slot is the property ordinal plus one.
        stmt.bindLong(1, entity.getCanEdit());
        stmt.bindLong(2, entity.getDuration());
 
        // A null string is simply not bound, which stores NULL after clearBindings.
        String fragmentCover = entity.getFragmentCover();
        if (fragmentCover != null) {
            stmt.bindString(3, fragmentCover);
        }
 
        String fragmentCoverUrl = entity.getFragmentCoverUrl();
        if (fragmentCoverUrl != null) {
            stmt.bindString(4, fragmentCoverUrl);
        }
        stmt.bindLong(5, entity.getIsIncludedResource());
 
        String shootTipImg = entity.getShootTipImg();
        if (shootTipImg != null) {
            stmt.bindString(6, shootTipImg);
        }
 
        String shootTipImgUrl = entity.getShootTipImgUrl();
        if (shootTipImgUrl != null) {
            stmt.bindString(7, shootTipImgUrl);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(8, startTime);
        }
 
        String tipText = entity.getTipText();
        if (tipText != null) {
            stmt.bindString(9, tipText);
        }
 
        String videoModelID = entity.getVideoModelID();
        if (videoModelID != null) {
            stmt.bindString(10, videoModelID);
        }
 
        Long resourcesModelId = entity.getResourcesModelId();
        if (resourcesModelId != null) {
            stmt.bindLong(11, resourcesModelId);
        }
 
        Long effectModelId = entity.getEffectModelId();
        if (effectModelId != null) {
            stmt.bindLong(12, effectModelId);
        }
 
        // When _id is null it stays unbound, so on insert SQLite assigns the next AUTOINCREMENT
        // key, and updateKeyAfterInsert then copies that key back into the entity.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(13, _id);
        }
 
        Long templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindLong(14, templateId);
        }
 
        String indicate = entity.getIndicate();
        if (indicate != null) {
            stmt.bindString(15, indicate);
        }
        // Primitive int fields are always bound, which matches their NOT NULL columns.
        stmt.bindLong(16, entity.getCanOperate());
        stmt.bindLong(17, entity.getIsComplete());
        stmt.bindLong(18, entity.getFragmentIndex());
 
        String innerPath = entity.getInnerPath();
        if (innerPath != null) {
            stmt.bindString(19, innerPath);
        }
 
        String videoLocalPath = entity.getVideoLocalPath();
        if (videoLocalPath != null) {
            stmt.bindString(20, videoLocalPath);
        }
 
        String videoModifyPath = entity.getVideoModifyPath();
        if (videoModifyPath != null) {
            stmt.bindString(21, videoModifyPath);
        }
 
        String videoVoicePath = entity.getVideoVoicePath();
        if (videoVoicePath != null) {
            stmt.bindString(22, videoVoicePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BVFragment entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCanEdit());
        stmt.bindLong(2, entity.getDuration());
 
        String fragmentCover = entity.getFragmentCover();
        if (fragmentCover != null) {
            stmt.bindString(3, fragmentCover);
        }
 
        String fragmentCoverUrl = entity.getFragmentCoverUrl();
        if (fragmentCoverUrl != null) {
            stmt.bindString(4, fragmentCoverUrl);
        }
        stmt.bindLong(5, entity.getIsIncludedResource());
 
        String shootTipImg = entity.getShootTipImg();
        if (shootTipImg != null) {
            stmt.bindString(6, shootTipImg);
        }
 
        String shootTipImgUrl = entity.getShootTipImgUrl();
        if (shootTipImgUrl != null) {
            stmt.bindString(7, shootTipImgUrl);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(8, startTime);
        }
 
        String tipText = entity.getTipText();
        if (tipText != null) {
            stmt.bindString(9, tipText);
        }
 
        String videoModelID = entity.getVideoModelID();
        if (videoModelID != null) {
            stmt.bindString(10, videoModelID);
        }
 
        Long resourcesModelId = entity.getResourcesModelId();
        if (resourcesModelId != null) {
            stmt.bindLong(11, resourcesModelId);
        }
 
        Long effectModelId = entity.getEffectModelId();
        if (effectModelId != null) {
            stmt.bindLong(12, effectModelId);
        }
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(13, _id);
        }
 
        Long templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindLong(14, templateId);
        }
 
        String indicate = entity.getIndicate();
        if (indicate != null) {
            stmt.bindString(15, indicate);
        }
        stmt.bindLong(16, entity.getCanOperate());
        stmt.bindLong(17, entity.getIsComplete());
        stmt.bindLong(18, entity.getFragmentIndex());
 
        String innerPath = entity.getInnerPath();
        if (innerPath != null) {
            stmt.bindString(19, innerPath);
        }
 
        String videoLocalPath = entity.getVideoLocalPath();
        if (videoLocalPath != null) {
            stmt.bindString(20, videoLocalPath);
        }
 
        String videoModifyPath = entity.getVideoModifyPath();
        if (videoModifyPath != null) {
            stmt.bindString(21, videoModifyPath);
        }
 
        String videoVoicePath = entity.getVideoVoicePath();
        if (videoVoicePath != null) {
            stmt.bindString(22, videoVoicePath);
        }
    }

    @Override
    protected final void attachEntity(BVFragment entity) {
        // The base class handles identity-scope bookkeeping, and the session is then handed to the
        // entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the fragment's columns start anywhere in a row; a plain select passes 0. The
        // key is null when the _id column is NULL.
        return cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12);
    }    

    /** @inheritdoc */
    @Override
    public BVFragment readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the Properties order. The int columns are read without
        // a null check because their columns are NOT NULL.
        BVFragment entity = new BVFragment(
            cursor.getInt(offset + 0), // canEdit
            cursor.getInt(offset + 1), // duration
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fragmentCover
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fragmentCoverUrl
            cursor.getInt(offset + 4), // isIncludedResource
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shootTipImg
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shootTipImgUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // startTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tipText
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoModelID
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // resourcesModelId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // effectModelId
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // _id
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // templateId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // indicate
            cursor.getInt(offset + 15), // canOperate
            cursor.getInt(offset + 16), // isComplete
            cursor.getInt(offset + 17), // fragmentIndex
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // innerPath
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // videoLocalPath
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // videoModifyPath
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // videoVoicePath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BVFragment entity, int offset) {
        // Overwrites every field of an existing instance in place from the row at offset, using
        // the same positions as the constructing readEntity.
        entity.setCanEdit(cursor.getInt(offset + 0));
        entity.setDuration(cursor.getInt(offset + 1));
        entity.setFragmentCover(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFragmentCoverUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsIncludedResource(cursor.getInt(offset + 4));
        entity.setShootTipImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShootTipImgUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStartTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTipText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideoModelID(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setResourcesModelId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setEffectModelId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.set_id(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setTemplateId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setIndicate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCanOperate(cursor.getInt(offset + 15));
        entity.setIsComplete(cursor.getInt(offset + 16));
        entity.setFragmentIndex(cursor.getInt(offset + 17));
        entity.setInnerPath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVideoLocalPath(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVideoModifyPath(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVideoVoicePath(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BVFragment entity, long rowId) {
        // Writes the generated row id into the entity so that later updates and deletes on it
        // target that row. The returned value becomes the key under which the entity is tracked.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BVFragment entity) {
        // Returns null for a null entity and also for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BVFragment entity) {
        // True once _id is set, whether by the caller, by insert through updateKeyAfterInsert, or
        // by loading.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls rewrite existing rows through bindValues.
        return true;
    }
    
    /** Internal query to resolve the "bVSticker_Fragments" to-many relationship of BVSticker. */
    public List<BVFragment> _queryBVSticker_Fragments(Long stickerId) {
        // Locks on this DAO so that only one thread builds the query. Later calls skip the block
        // and reuse the cached query.
        synchronized (this) {
            if (bVSticker_FragmentsQuery == null) {
                QueryBuilder<BVFragment> queryBuilder = queryBuilder();
                // Joins FragmentJoinSticker rows whose FragmentId matches this table's key, then
                // filters them by StickerId. The stickerId given to the first call is only the
                // build-time value of parameter 0.
                queryBuilder.join(FragmentJoinSticker.class, FragmentJoinStickerDao.Properties.FragmentId)
                    .where(FragmentJoinStickerDao.Properties.StickerId.eq(stickerId));
                bVSticker_FragmentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so the setParameter below
        // cannot overwrite another thread's pending value.
        Query<BVFragment> query = bVSticker_FragmentsQuery.forCurrentThread();
        // Replaces the build-time value on every call. For example, if the query was built with 5,
        // a later call with 9 lists the fragments linked to sticker 9.
        query.setParameter(0, stickerId);
        return query.list();
    }

    /** Internal query to resolve the "bVTemplate_VideoFragments" to-many relationship of BVTemplate. */
    public List<BVFragment> _queryBVTemplate_VideoFragments(Long templateId) {
        synchronized (this) {
            if (bVTemplate_VideoFragmentsQuery == null) {
                QueryBuilder<BVFragment> queryBuilder = queryBuilder();
                // eq(null) only creates the parameter slot; the real templateId is set on every
                // call below.
                queryBuilder.where(Properties.TemplateId.eq(null));
                bVTemplate_VideoFragmentsQuery = queryBuilder.build();
            }
        }
        Query<BVFragment> query = bVTemplate_VideoFragmentsQuery.forCurrentThread();
        query.setParameter(0, templateId);
        return query.list();
    }

    /**
     * Holds the deep SELECT text, built on first use by getSelectDeep and then reused.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns appear in this order: fragment under alias T, effect under T0, then
            // resources under T1. loadCurrentDeep reads them back in that same sequence.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getBVEffectDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getBVResourcesDao().getAllColumns());
            builder.append(" FROM BVFRAGMENT T");
            // LEFT JOIN keeps a fragment that has no matching effect row or a NULL
            // EFFECT_MODEL_ID; the T0 columns then come back NULL. The resources join below
            // behaves the same way.
            builder.append(" LEFT JOIN BVEFFECT T0 ON T.\"EFFECT_MODEL_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN BVRESOURCES T1 ON T.\"RESOURCES_MODEL_ID\"=T1.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected BVFragment loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the fragment from the start of the row. lock tells loadCurrent whether to lock the
        // identity scope itself; the list loader passes false because it holds the lock already.
        BVFragment entity = loadCurrent(cursor, 0, lock);
        // The effect columns start right after the 22 fragment columns, at offset 22. The
        // resources columns start at 22 plus the effect column count.
        int offset = getAllColumns().length;

        entity.setEffectModel(loadCurrentOther(daoSession.getBVEffectDao(), cursor, offset));
        offset += daoSession.getBVEffectDao().getAllColumns().length;

        entity.setResourcesModel(loadCurrentOther(daoSession.getBVResourcesDao(), cursor, offset));

        return entity;    
    }

    public BVFragment loadDeep(Long key) {
        // Requires a single primary-key column, because the WHERE clause below binds exactly one
        // value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the key-equals-placeholder condition on alias T, filled by the single key string
        // below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, while more than one row throws.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every exit path: the null return, the exception and the normal
            // result.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new BVFragment objects. */
    public List<BVFragment> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list and reserves room in the identity scope up front.
        int count = cursor.getCount();
        List<BVFragment> list = new ArrayList<BVFragment>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop rather than once per row, which
            // is why loadCurrentDeep is called with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            boolean moveToNext;
            do {
                try {
                    list.add(loadCurrentDeep(cursor, false));
                    moveToNext = cursor.moveToNext();
                } catch (Throwable e) {
                    // release the identity scope lock before rethrowing
                    if (identityScope != null) {
                        identityScope.unlock();
                    }
                    throw e;
                }
            } while (moveToNext);
            // This releases the lock on the normal path. An empty cursor never enters this block,
            // so nothing is locked or unlocked.
            if (identityScope != null) {
                identityScope.unlock();
            }
        }
        return list;
    }
    
    /**
     * loadAllDeepFromCursor leaves the cursor open, while this wrapper always closes it, even if
     * loading throws.
     */
    protected List<BVFragment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<BVFragment> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep SELECT, so it must start with WHERE or another
        // clause and refer to columns through the T, T0 and T1 aliases. For example, "WHERE
        // T.\"TEMPLATE_ID\"=?" with the argument "7" lists the fragments of template 7 together
        // with their joined models.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
