/*
 * Plain data holder for one row linking a fragment id to a sticker id, with a getter and setter
 * for each of its three nullable Long fields.
 */
package com.norlavio.menya.bv.model.db.greendao;

/**
 * Fragment 和 Sticker表之间的连接字段
 **/
public class FragmentJoinSticker {
    private Long _id;
    private Long fragmentId;
    private Long stickerId;

    /**
     * Sets every field from its argument in order: row id, fragment id, sticker id.
     */
    public FragmentJoinSticker(Long _id, Long fragmentId, Long stickerId) {
        this._id = _id;
        this.fragmentId = fragmentId;
        this.stickerId = stickerId;
    }

    /**
     * Leaves every field null.
     */
    public FragmentJoinSticker() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(Long fragmentId) {
        this.fragmentId = fragmentId;
    }

    public Long getStickerId() {
        return stickerId;
    }

    public void setStickerId(Long stickerId) {
        this.stickerId = stickerId;
    }
}
