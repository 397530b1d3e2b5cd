package com.norlavio.menya.bv.common.bean;

import com.pellerel.base.common.message.BaseBean;

/**
 * A template category; passed to its list page in the fragment arguments.
 */
public class TemplateType extends BaseBean {

    /**
     * A primitive, so a missing id reads as 0.
     */
    private long id;
    private String typeName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
