/*
 * Holds one effect record: a name, a duration, a frame count, a list of frame paths and a boxed
 * Long key. The full constructor sets every field at once, and the empty one leaves them at their
 * defaults to be set later. The accessors read and replace fields directly, with no checks.
 */
package com.norlavio.menya.bv.common.bean;

import com.pellerel.base.common.message.BaseEntity;

import java.util.List;

/**
 * greenDAO-style entity for a clip's frame effect. BVFragment links to it through effectModelId;
 * paths holds the frame images in order.
 */
public class BVEffect extends BaseEntity {
    private String name;
    private int duration;
    private int framesCount;
    /**
     * The list reference is kept as given and returned as is, so a caller that changes that list
     * later changes this entity too.
     */
    private List<String> paths;

    /**
     * Boxed so it can hold null; nothing here keeps framesCount equal to the size of paths.
     */
    private Long _id;

    public BVEffect(String name, int duration, int framesCount, List<String> paths, Long _id) {
        this.name = name;
        this.duration = duration;
        this.framesCount = framesCount;
        this.paths = paths;
        this._id = _id;
    }

    public BVEffect() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFramesCount() {
        return framesCount;
    }

    public void setFramesCount(int framesCount) {
        this.framesCount = framesCount;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
