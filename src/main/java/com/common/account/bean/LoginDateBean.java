/*
 * Holds a login result: status, remaining days, token, user id, save-data date and version, a list
 * of linked accounts and a nested LoginUserInfo. getLoginBeanJson serializes the whole bean with
 * Gson on first use and caches the text in loginBeanJson. Setter calls made after that are not
 * reflected in the cached JSON.
 */
package com.common.account.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import app.login2.AccountUtils;

import java.util.List;

@Keep
public class LoginDateBean {

    private String status;// 登录状态
    private String leaveDay;// 剩余天数
    private String token;// 令牌
    private String userId;// 用户ID
    private String gameDataDate;// 存档日期
    private String gameDataVer;// 存档版本号
    /**
     * Cache filled by getLoginBeanJson. It is still null during the first toJson call, and Gson
     * leaves out null fields by default, so the JSON does not contain itself.
     */
    private String loginBeanJson;
    private List<LoginAccountInfo> accountInfo;

    /**
     * Starts as an empty object, so getUserInfo returns non-null until setUserInfo(null) is
     * called.
     */
    private LoginUserInfo userInfo = new LoginUserInfo();

    public List<LoginAccountInfo> getAccountInfo() {
        return accountInfo;
    }

    public String getGameDataDate() {
        return gameDataDate;
    }

    public String getGameDataVer() {
        return gameDataVer;
    }

    public String getLeaveDay() {
        return leaveDay;
    }

    public String getLoginBeanJson() {
        // TextUtils.isEmpty treats null and "" alike, so an empty cached value is also recomputed.
        if (TextUtils.isEmpty(loginBeanJson)) {
            try {
                loginBeanJson = new Gson().toJson(this);
            } catch (Exception e) {
                // When serialization fails, the error is only logged, and the method returns the
                // unchanged cache, which is null or "".
                AccountUtils.logAccount("LoginDateBean Exception : " + e);
            }
        }
        return loginBeanJson;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public LoginUserInfo getUserInfo() {
        return userInfo;
    }

    public void setAccountInfo(List<LoginAccountInfo> accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setGameDataDate(String gameDataDate) {
        this.gameDataDate = gameDataDate;
    }

    public void setGameDataVer(String gameDataVer) {
        this.gameDataVer = gameDataVer;
    }

    public void setLeaveDay(String leaveDay) {
        this.leaveDay = leaveDay;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(LoginUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Leaves out loginBeanJson and relies on the toString methods of the list and of LoginUserInfo
     * for the nested parts.
     */
    @Override
    public String toString() {
        return "LoginDateBean{" +
                "status='" + status + '\'' +
                ", leaveDay='" + leaveDay + '\'' +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", gameDataDate='" + gameDataDate + '\'' +
                ", gameDataVer='" + gameDataVer + '\'' +
                ", accountInfo=" + accountInfo +
                ", userInfo=" + userInfo +
                '}';
    }
}
