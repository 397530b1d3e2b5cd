package com.norlavio.menya.bv.common.bean;

import com.pellerel.base.common.message.BaseBean;

/**
 * The server's answer to storing or deleting a video record.
 */
public class UploadVideoBean extends BaseBean {

    /**
     * The server's text about the store or delete; null if absent.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
