/*
 * Carries one string token through a plain getter and setter with no checks; it is null until set.
 */
package com.norlavio.menya.bv.common.bean;

import com.pellerel.base.common.message.BaseBean;

/**
 * The token the cloud upload needs.
 */
public class UploadTokenBean extends BaseBean {

    private String uptoken;

    public String getUptoken() {
        return uptoken;
    }

    public void setUptoken(String uptoken) {
        this.uptoken = uptoken;
    }
}
