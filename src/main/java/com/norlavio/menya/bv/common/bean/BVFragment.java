/*
 * One segment of a template video, persisted as a greenDAO entity, with shoot hints, ordering and
 * completion flags, and the local and uploaded paths of its video, audio and cover. It refers to
 * one BVResources and one BVEffect by id and resolves each lazily. A getter loads the row through
 * the attached DaoSession only when the id differs from the key it last resolved, and the matching
 * setter keeps the object, the id and that key in step. __setDaoSession must be called before
 * those getters or before delete, refresh and update; otherwise they throw DaoException.
 */
package com.norlavio.menya.bv.common.bean;

import com.norlavio.menya.bv.model.db.greendao.gen.BVEffectDao;
import com.norlavio.menya.bv.model.db.greendao.gen.BVFragmentDao;
import com.norlavio.menya.bv.model.db.greendao.gen.BVResourcesDao;
import com.norlavio.menya.bv.model.db.greendao.gen.DaoSession;
import com.pellerel.base.common.message.BaseEntity;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class BVFragment extends BaseEntity {
    private int canEdit;
    private String tipText;// 拍摄界面>提示文字对应eg:跳一下
    private String startTime;
    private String videoModelID;// 视频上传ID
    /**
     * Public, so code that reads this field directly gets whatever was last cached and skips the
     * lazy load in getResourcesModel.
     */
    public BVResources resourcesModel;
    /**
     * Same caveat as resourcesModel: direct reads bypass the lazy load in getEffectModel.
     */
    public BVEffect effectModel;
    private String fragmentCover;// 封面图片本地地址
    private String fragmentCoverUrl;// 拼接封面上传后地址

    private Long _id;
    // 模版相关的字段
    private int duration;
    private int isIncludedResource;
    /**
     * Foreign key to BVResources. Changing it through setResourcesModelId leaves the cached object
     * in place until the next getResourcesModel call sees the mismatch and reloads.
     */
    private Long resourcesModelId;
    /**
     * Foreign key to BVEffect, reconciled with effectModel the same way, on the next
     * getEffectModel call.
     */
    private Long effectModelId;
    private Long templateId;// 模版ID
    private String indicate;// 当前片段提示语
    private int canOperate;// 当前片段能否做操作,即是否能重新拍摄

    private int isComplete;// 片段拍摄是否已经完成
    private int fragmentIndex;// 片段在模版中的排序
    private String innerPath;// 片段外部的内容空间地址,暂时指向下载到手机存储的片段地址

    // ========== 拼接时候使用的路径地址 =============
    private String videoLocalPath;// 视频本地路径
    private String videoModifyPath;// 视频裁剪后的路径,如果经过裁剪,那么上传视频以此地址为准
    private String videoVoicePath;// 提取的音频文件本地路径
    private String shootTipImg;// 第一个片段拍摄界面的图片本地地址
    private String shootTipImgUrl;// 第一个片段拍摄界面的图片地址
    // =========== 拼接时候使用的路径地址 =============


    private List<BVSticker> stickers;

    /**
     * Returns the list exactly as stored; no query is made, and neither constructor fills it, so
     * it is null until setStickers runs.
     */
    public List<BVSticker> getStickers() {
        return stickers;
    }

    public int getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(int canEdit) {
        this.canEdit = canEdit;
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getVideoModelID() {
        return videoModelID;
    }

    public void setVideoModelID(String videoModelID) {
        this.videoModelID = videoModelID;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIsIncludedResource() {
        return isIncludedResource;
    }

    public void setIsIncludedResource(int isIncludedResource) {
        this.isIncludedResource = isIncludedResource;
    }

    public Long getResourcesModelId() {
        return this.resourcesModelId;
    }

    public void setResourcesModelId(Long resourcesModelId) {
        this.resourcesModelId = resourcesModelId;
    }

    public Long getEffectModelId() {
        return this.effectModelId;
    }

    public void setEffectModelId(Long effectModelId) {
        this.effectModelId = effectModelId;
    }

    public String getFragmentCover() {
        return fragmentCover;
    }

    public void setFragmentCover(String fragmentCover) {
        this.fragmentCover = fragmentCover;
    }


    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public String getIndicate() {
        return indicate;
    }

    public void setIndicate(String indicate) {
        this.indicate = indicate;
    }

    public int getCanOperate() {
        return canOperate;
    }

    public void setCanOperate(int canOperate) {
        this.canOperate = canOperate;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public int getFragmentIndex() {
        return fragmentIndex;
    }

    public void setFragmentIndex(int fragmentIndex) {
        this.fragmentIndex = fragmentIndex;
    }

    public String getInnerPath() {
        return innerPath;
    }

    public void setInnerPath(String innerPath) {
        this.innerPath = innerPath;
    }

    /**
     * Id that the cached resourcesModel was loaded for; null means nothing has been resolved yet.
     * Being transient, Java and Gson serialisation skip it.
     */
    private transient Long resourcesModel__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public BVResources getResourcesModel() {
        // The id is read once, so the comparison and the load below use the same value.
        Long __key = this.resourcesModelId;
        // Reloads when nothing has been resolved yet or when the id has moved on; with a resolved
        // key of 3 and resourcesModelId now 5, row 5 is loaded. A null id keeps the resolved key
        // null, so every call takes this path.
        if (resourcesModel__resolvedKey == null
                || !resourcesModel__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            BVResourcesDao targetDao = daoSession.getBVResourcesDao();
            BVResources resourcesModelNew = targetDao.load(__key);
            // The object and its key are written together under the entity lock, keeping the pair
            // consistent between concurrent writers.
            synchronized (this) {
                resourcesModel = resourcesModelNew;
                resourcesModel__resolvedKey = __key;
            }
        }
        return resourcesModel;
    }

    public void setResourcesModel(BVResources resourcesModel) {
        synchronized (this) {
            this.resourcesModel = resourcesModel;
            // The id follows the new object, so passing null also nulls the foreign key. Setting
            // the resolved key to that same id marks the cache as current, so the next get does
            // not reload.
            resourcesModelId = resourcesModel == null ? null : resourcesModel.get_id();
            resourcesModel__resolvedKey = resourcesModelId;
        }
    }

    /**
     * Leaves every field at its default and attaches no DAO session.
     */
    public BVFragment() {
    }

    /**
     * Sets every persisted column in one call. The argument order differs from the field order, so
     * callers must follow this parameter list. The stickers, stickerModel and the two relationship
     * objects stay null, and no session is attached.
     */
    public BVFragment(int canEdit, int duration, String fragmentCover, String fragmentCoverUrl,
    		int isIncludedResource, String shootTipImg, String shootTipImgUrl, String startTime,
    		String tipText, String videoModelID, Long resourcesModelId, Long effectModelId, Long _id,
    		Long templateId, String indicate, int canOperate, int isComplete, int fragmentIndex,
    		String innerPath, String videoLocalPath, String videoModifyPath, String videoVoicePath) {
    	this.canEdit = canEdit;
    	this.duration = duration;
    	this.fragmentCover = fragmentCover;
    	this.fragmentCoverUrl = fragmentCoverUrl;
    	this.isIncludedResource = isIncludedResource;
    	this.shootTipImg = shootTipImg;
    	this.shootTipImgUrl = shootTipImgUrl;
    	this.startTime = startTime;
    	this.tipText = tipText;
    	this.videoModelID = videoModelID;
    	this.resourcesModelId = resourcesModelId;
    	this.effectModelId = effectModelId;
    	this._id = _id;
    	this.templateId = templateId;
    	this.indicate = indicate;
    	this.canOperate = canOperate;
    	this.isComplete = isComplete;
    	this.fragmentIndex = fragmentIndex;
    	this.innerPath = innerPath;
    	this.videoLocalPath = videoLocalPath;
    	this.videoModifyPath = videoModifyPath;
    	this.videoVoicePath = videoVoicePath;
    }

    private transient Long effectModel__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public BVEffect getEffectModel() {
        // Same resolution rule as getResourcesModel, keyed on effectModelId and loaded through
        // BVEffectDao.
        Long __key = this.effectModelId;
        if (effectModel__resolvedKey == null
                || !effectModel__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            BVEffectDao targetDao = daoSession.getBVEffectDao();
            BVEffect effectModelNew = targetDao.load(__key);
            synchronized (this) {
                effectModel = effectModelNew;
                effectModel__resolvedKey = __key;
            }
        }
        return effectModel;
    }

    /**
     * Keeps effectModel, effectModelId and the resolved key in step, just as setResourcesModel
     * does for resources.
     */
    public void setEffectModel(BVEffect effectModel) {
        synchronized (this) {
            this.effectModel = effectModel;
            effectModelId = effectModel == null ? null : effectModel.get_id();
            effectModel__resolvedKey = effectModelId;
        }
    }

    /**
     * myDao and daoSession are set only through __setDaoSession; both are transient, so copies
     * produced by serialisation come back detached.
     */
    private transient BVFragmentDao myDao;

    private transient DaoSession daoSession;

    /**
     * delete, refresh and update all need an attached session and pass this instance on to
     * BVFragmentDao.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException(
                    "Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException(
                    "Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException(
                    "Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Attaches or detaches this entity. A null session also clears myDao, after which delete,
     * refresh, update and both lazy getters throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBVFragmentDao() : null;
    }

    /**
     * A single sticker reference that neither constructor sets and the session never resolves; it
     * holds only what setStickerModel stored.
     */
    private BVSticker stickerModel;

    public BVSticker getStickerModel() {
        return stickerModel;
    }

    public void setStickerModel(BVSticker stickerModel) {
        this.stickerModel = stickerModel;
    }

    public void setStickers(List<BVSticker> stickers) {
        this.stickers = stickers;
    }

    /**
     * Reads the relationship fields directly rather than through the getters, so this method makes
     * no DAO call. It prints the session and DAO references but leaves out fragmentCoverUrl, the
     * three video and voice paths and both shoot-tip images.
     */
    @Override
    public String toString() {
        return "BVFragment{" +
                "canEdit=" + canEdit +
                ", tipText='" + tipText + '\'' +
                ", startTime='" + startTime + '\'' +
                ", videoModelID='" + videoModelID + '\'' +
                ", duration=" + duration +
                ", isIncludedResource=" + isIncludedResource +
                ", resourcesModelId=" + resourcesModelId +
                ", resourcesModel=" + resourcesModel +
                ", effectModelId=" + effectModelId +
                ", effectModel=" + effectModel +
                ", stickerModel=" + stickerModel +
                ", fragmentCover='" + fragmentCover + '\'' +
                ", _id=" + _id +
                ", templateId=" + templateId +
                ", indicate='" + indicate + '\'' +
                ", canOperate=" + canOperate +
                ", isComplete=" + isComplete +
                ", fragmentIndex=" + fragmentIndex +
                ", innerPath='" + innerPath + '\'' +
                ", stickers=" + stickers +
                ", resourcesModel__resolvedKey=" + resourcesModel__resolvedKey +
                ", effectModel__resolvedKey=" + effectModel__resolvedKey +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                '}';
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getVideoModifyPath() {
        return videoModifyPath;
    }

    public void setVideoModifyPath(String videoModifyPath) {
        this.videoModifyPath = videoModifyPath;
    }

    public String getVideoVoicePath() {
        return videoVoicePath;
    }

    public void setVideoVoicePath(String videoVoicePath) {
        this.videoVoicePath = videoVoicePath;
    }

    public String getFragmentCoverUrl() {
        return fragmentCoverUrl;
    }

    public void setFragmentCoverUrl(String fragmentCoverUrl) {
        this.fragmentCoverUrl = fragmentCoverUrl;
    }

    public String getShootTipImg() {
        return shootTipImg;
    }

    public void setShootTipImg(String shootTipImg) {
        this.shootTipImg = shootTipImg;
    }

    public String getShootTipImgUrl() {
        return shootTipImgUrl;
    }

    public void setShootTipImgUrl(String shootTipImgUrl) {
        this.shootTipImgUrl = shootTipImgUrl;
    }
}
