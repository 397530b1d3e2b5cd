/*
 * Plain mutable holder with no logic: a nullable Long id, a login flag, the last open time kept as
 * a String rather than a date type, and a first-launch flag, each read and written through a
 * getter and setter pair.
 */
package com.norlavio.menya.bv.common.bean;

public class AppInfo {
    private Long _id;
    private boolean isUserLogin;
    private String lastOpenTime;// 最后打开时间
    private boolean isFirstLauncher;// 是否是第一次启动

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public boolean getIsUserLogin() {
        return isUserLogin;
    }

    public void setIsUserLogin(boolean isUserLogin) {
        this.isUserLogin = isUserLogin;
    }

    public String getLastOpenTime() {
        return lastOpenTime;
    }

    public void setLastOpenTime(String lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    public boolean getIsFirstLauncher() {
        return isFirstLauncher;
    }

    public void setIsFirstLauncher(boolean isFirstLauncher) {
        this.isFirstLauncher = isFirstLauncher;
    }
}
