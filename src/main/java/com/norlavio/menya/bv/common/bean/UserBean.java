/*
 * Holds three strings for a member, a customer number, a nickname and an icon path, each null
 * until set, with plain accessors.
 */
package com.norlavio.menya.bv.common.bean;

import com.pellerel.base.common.message.BaseBean;

/**
 * The logged-in member as the server's member auth answers it.
 */
public class UserBean extends BaseBean {

    private String custno;
    private String nickName;
    private String iconPath;

    public String getCustno() {
        return custno;
    }

    public void setCustno(String custno) {
        this.custno = custno;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    @Override
    public String toString() {
        // Prints every field inside single quotes; a null field appears as custno='null', since
        // string concatenation turns null into that text.
        return "UserBean{" +
                "custno='" + custno + '\'' +
                ", nickName='" + nickName + '\'' +
                ", iconPath='" + iconPath + '\'' +
                '}';
    }
}
