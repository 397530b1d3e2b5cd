/*
 * Sticker entity with a default center, a text flag, a cover, a list of path strings and a name,
 * keyed by _id. Its fragments form a lazy to-many relationship. The first getFragments call asks
 * BVFragmentDao, through the attached DaoSession, for the fragments tied to this sticker's _id,
 * and the list is kept until resetFragments clears it. __setDaoSession must run first, or that
 * getter and delete, refresh and update throw DaoException.
 */
package com.norlavio.menya.bv.common.bean;

import com.norlavio.menya.bv.model.db.greendao.gen.BVStickerDao;
import com.norlavio.menya.bv.model.db.greendao.gen.DaoSession;
import com.pellerel.base.common.message.BaseEntity;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class BVSticker extends BaseEntity {

    private String defaultCenter;// 默认坐标
    private int isText;
    private BVEffect effectModel;
    private BVText textModel;
    private String cover;
    private List<String> paths;
    private String name;
    private Long _id;

    /**
     * Keeps the caller's list by reference, so later changes to that list show through getPaths;
     * effectModel, textModel and fragments stay null.
     */
    public BVSticker(String defaultCenter, int isText, List<String> paths, String name, String cover, Long _id) {
        this.defaultCenter = defaultCenter;
        this.isText = isText;
        this.paths = paths;
        this.name = name;
        this.cover = cover;
        this._id = _id;
    }

    public BVSticker() {
    }

    public int getIsText() {
        return isText;

    }

    public void setIsText(int isText) {
        this.isText = isText;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    //这里BVSticker查询多个BVFragement
    private List<BVFragment> fragments;

    /**
     * To-many relationship, resolved on first access.
     */
    public List<BVFragment> getFragments() {
        // A null list means not loaded. Any list the query returns, even an empty one, counts as
        // loaded and is not queried again until resetFragments.
        if (fragments == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<BVFragment> fragmentsNew = daoSession.getBVFragmentDao()._queryBVSticker_Fragments(_id);
            // Checked again under the lock, so when two threads query at the same time the first
            // list stored wins and both callers return that same instance.
            synchronized (this) {
                if (fragments == null) {
                    fragments = fragmentsNew;
                }
            }
        }
        return fragments;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetFragments() {
        // Uses the same lock as the store step in getFragments, so a reset cannot interleave with
        // that check-and-set.
        fragments = null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * A null session also nulls myDao, detaching the entity so that the DAO-backed methods throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBVStickerDao() : null;
    }

    private transient DaoSession daoSession;

    private transient BVStickerDao myDao;

    public String getDefaultCenter() {
        return defaultCenter;
    }

    public void setDefaultCenter(String defaultCenter) {
        this.defaultCenter = defaultCenter;
    }

    /**
     * Prints fragments only as already loaded, without querying, together with the session and DAO
     * references.
     */
    @Override
    public String toString() {
        return "BVSticker{" +
                "defaultCenter='" + defaultCenter + '\'' +
                ", isText=" + isText +
                ", effectModel=" + effectModel +
                ", textModel=" + textModel +
                ", cover='" + cover + '\'' +
                ", paths=" + paths +
                ", name='" + name + '\'' +
                ", _id=" + _id +
                ", fragments=" + fragments +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                '}';
    }
}
