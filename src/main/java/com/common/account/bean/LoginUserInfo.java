/*
 * Holds the user profile from a login result: a first-login marker, the total login days, a
 * nickname, an icon, a user type, an openId, a device id and whether the user is a visitor. The
 * day count and the flags are kept as strings, except visitorFlag, which is a boolean. The object
 * is nested in LoginDateBean, so when that bean is turned into JSON with Gson, these field names
 * become the JSON keys.
 */
package com.common.account.bean;

import androidx.annotation.Keep;

@Keep
public class LoginUserInfo {
    private String fsLogin;// 首次登录标识
    private String loginDays;// 累计登录天数
    private String userName;// 用户名称(昵称)
    private String icon;// 头像
    private String userType;// 登录账号类型标识
    private String openId;
    private String deviceId;
    /**
     * Defaults to false, so a user is treated as not a visitor unless setVisitorFlag(true) is
     * called or the data sets it.
     */
    private boolean visitorFlag;// 是否为游客

    public String getDeviceId() {
        return deviceId;
    }

    public String getFsLogin() {
        return fsLogin;
    }

    public String getIcon() {
        return icon;
    }

    public String getLoginDays() {
        return loginDays;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public boolean isVisitorFlag() {
        return visitorFlag;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFsLogin(String fsLogin) {
        this.fsLogin = fsLogin;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLoginDays(String loginDays) {
        this.loginDays = loginDays;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVisitorFlag(boolean visitorFlag) {
        this.visitorFlag = visitorFlag;
    }

    /**
     * Unlike its boolean type, visitorFlag is printed in quotes, as visitorFlag='true', and a null
     * string field prints as 'null'.
     */
    @Override
    public String toString() {
        return "LoginUserInfo{" +
                "fsLogin='" + fsLogin + '\'' +
                ", loginDays='" + loginDays + '\'' +
                ", userName='" + userName + '\'' +
                ", icon='" + icon + '\'' +
                ", userType='" + userType + '\'' +
                ", openId='" + openId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", visitorFlag='" + visitorFlag + '\'' +
                '}';
    }
}
