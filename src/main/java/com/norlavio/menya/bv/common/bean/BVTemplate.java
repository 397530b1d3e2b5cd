/*
 * Holds one video template record as a greenDAO entity: fields describing the template and its
 * media, a lazily loaded list of BVFragment rows, and DAO plumbing for delete, refresh and update.
 * A session attached through __setDaoSession supplies both the fragment DAO used by
 * getVideoFragments and the template DAO used by the write-through methods. Until a non-null
 * session is attached, those calls throw DaoException. The full constructor leaves the fragment
 * and sticker lists null. Draft state lives in isDraft and draftCreateTime, and the latter has two
 * accessor pairs.
 */
package com.norlavio.menya.bv.common.bean;

import com.norlavio.menya.bv.model.db.greendao.gen.BVFragmentDao;
import com.norlavio.menya.bv.model.db.greendao.gen.BVTemplateDao;
import com.norlavio.menya.bv.model.db.greendao.gen.DaoSession;
import com.pellerel.base.common.message.BaseBean;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class BVTemplate extends BaseBean {

    private long modelID;

    private String descriptionText;
    private String descriptionTextStr;

    // 视屏大小
    private String videoSize;

    // 模板标题
    private String name;
    private String nameStr;

    // 模板分类
    private String type;

    // 模板片段数量
    private int fragmentCount;

    // 模板独自时长
    private int duration;

    // 模板素材地址
    private String modelResourcesUrl;

    // 音乐文件
    private String audio;
    private String audioUrl;

    // 视频文件
    private String video;
    private String videoUrl;

    // 封面图
    private String coverIcon;
    private String coverIconUrl;

    private List<BVFragment> videoFragments;

    // 文字
    private List<BVSticker> stickers;

    /**
     * Set only by __setDaoSession; transient, so Java serialization drops it and a deserialized
     * template stays detached until a session is attached again.
     */
    private transient BVTemplateDao myDao;
    private transient DaoSession daoSession;
    /**
     * Row key passed to the fragment query in getVideoFragments; boxed, so it can be null.
     */
    private Long _id;
    private int isDraft;
    private long draftCreateTime;

    /**
     * Sets every field except videoFragments, stickers and the two session references, so
     * getVideoFragments still queries on first use and getStickers returns null until setStickers
     * runs.
     */
    public BVTemplate(long modelID, String descriptionText,
            String descriptionTextStr, String videoSize, String name,
            String nameStr, String type, int fragmentCount, int duration,
            String modelResourcesUrl, String audio, String audioUrl,
            String video, String videoUrl, String coverIcon, String coverIconUrl,
            Long _id, int isDraft, long draftCreateTime) {
        this.modelID = modelID;
        this.descriptionText = descriptionText;
        this.descriptionTextStr = descriptionTextStr;
        this.videoSize = videoSize;
        this.name = name;
        this.nameStr = nameStr;
        this.type = type;
        this.fragmentCount = fragmentCount;
        this.duration = duration;
        this.modelResourcesUrl = modelResourcesUrl;
        this.audio = audio;
        this.audioUrl = audioUrl;
        this.video = video;
        this.videoUrl = videoUrl;
        this.coverIcon = coverIcon;
        this.coverIconUrl = coverIconUrl;
        this._id = _id;
        this.isDraft = isDraft;
        this.draftCreateTime = draftCreateTime;
    }

    public BVTemplate() {
    }

    public long getModelID() {
        return modelID;
    }

    public void setModelID(long modelID) {
        this.modelID = modelID;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getFragmentCount() {
        return fragmentCount;
    }

    public void setFragmentCount(int fragmentCount) {
        this.fragmentCount = fragmentCount;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public String getModelResourcesUrl() {
        return modelResourcesUrl;
    }

    public void setModelResourcesUrl(String modelResourcesUrl) {
        this.modelResourcesUrl = modelResourcesUrl;
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getIsDraft() {
        return this.isDraft;
    }

    public void setIsDraft(int isDraft) {
        this.isDraft = isDraft;
    }

    /**
     * A non-null list set here is returned by getVideoFragments without any query; passing null
     * makes the next get query again.
     */
    public void setVideoFragments(List<BVFragment> videoFragments) {
        this.videoFragments = videoFragments;
    }

    public List<BVSticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<BVSticker> stickers) {
        this.stickers = stickers;
    }

    public String getDescriptionTextStr() {
        return descriptionTextStr;
    }

    public void setDescriptionTextStr(String descriptionTextStr) {
        this.descriptionTextStr = descriptionTextStr;
    }

    public String getNameStr() {
        return nameStr;
    }

    public void setNameStr(String nameStr) {
        this.nameStr = nameStr;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverIconUrl() {
        return coverIconUrl;
    }

    public void setCoverIconUrl(String coverIconUrl) {
        this.coverIconUrl = coverIconUrl;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<BVFragment> getVideoFragments() {
        // The query runs only while the cache is null; once loaded, the same list is returned
        // until resetVideoFragments or setVideoFragments(null) clears it.
        if (videoFragments == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so a slow read does not block other synchronized
            // calls on this object; two threads may therefore both query.
            BVFragmentDao targetDao = daoSession.getBVFragmentDao();
            List<BVFragment> videoFragmentsNew = targetDao
                    ._queryBVTemplate_VideoFragments(_id);
            synchronized (this) {
                // Re-check under the lock: if another thread stored its result first, that list
                // wins and this thread's result is discarded, so all callers get one list
                // instance.
                if (videoFragments == null) {
                    videoFragments = videoFragmentsNew;
                }
            }
        }
        return videoFragments;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh
     * result.
     */
    public synchronized void resetVideoFragments() {
        // Shares the monitor used when getVideoFragments stores its result, so the clear and the
        // store cannot interleave.
        videoFragments = null;
    }

    /**
     * Convenient call for
     * {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is null until __setDaoSession receives a non-null session, or after it receives
        // null, so this fails with DaoException instead of a NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for
     * {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for
     * {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both references become null, and delete, refresh,
        // update and an uncached getVideoFragments then throw DaoException. The cached fragment
        // list is not cleared, so an already loaded list stays readable.
        myDao = daoSession != null ? daoSession.getBVTemplateDao() : null;
    }

    /**
     * Same field as getDraftCreateTime; both spellings read and write draftCreateTime, so either
     * pair can be used and they never diverge.
     */
    public long getDraftCreatTime() {
        return draftCreateTime;
    }

    public void setDraftCreatTime(long draftCreatTime) {
        this.draftCreateTime = draftCreatTime;
    }

    public long getDraftCreateTime() {
        return this.draftCreateTime;
    }

    public void setDraftCreateTime(long draftCreateTime) {
        this.draftCreateTime = draftCreateTime;
    }
}
