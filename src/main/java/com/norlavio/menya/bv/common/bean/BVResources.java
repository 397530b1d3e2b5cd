/*
 * Entity for a fragment's audio or video resource: an int isVideo flag, a name, a remote URL and a
 * local path, keyed by a Long. It has no session handling of its own. BVFragment.getResourcesModel
 * loads it by key, and setResourcesModel copies its _id into the fragment's foreign key.
 */
package com.norlavio.menya.bv.common.bean;

import com.pellerel.base.common.message.BaseEntity;

public class BVResources extends BaseEntity {
    private int isVideo;
    private String sourcesName;
    private String sourcesNameUrl;// 音频链接
    private String localPath;// 音频本地地址


    /**
     * If this key is null, passing the object to setResourcesModel also sets the fragment's
     * resourcesModelId to null.
     */
    private Long _id;

    public BVResources(int isVideo, String sourcesName, String sourcesNameUrl, String localPath,
            Long _id) {
        this.isVideo = isVideo;
        this.sourcesName = sourcesName;
        this.sourcesNameUrl = sourcesNameUrl;
        this.localPath = localPath;
        this._id = _id;
    }

    public BVResources() {
    }


    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public String getSourcesName() {
        return sourcesName;
    }

    public void setSourcesName(String sourcesName) {
        this.sourcesName = sourcesName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getSourcesNameUrl() {
        return sourcesNameUrl;
    }

    public void setSourcesNameUrl(String sourcesNameUrl) {
        this.sourcesNameUrl = sourcesNameUrl;
    }
}
