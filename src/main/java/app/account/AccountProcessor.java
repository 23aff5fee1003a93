/*
 * Keeps the signed-in account's token, user id and profile bean, each cached in a field and backed
 * by SharedPreferences, with LoginUserCache's map as a further fallback. Getters fill empty fields
 * lazily, so getUserInfo and getLoginState both depend on getToken finding a token first.
 * updateUserInfo writes a fresh login result to the fields and preferences and empties
 * LoginUserCache. clear wipes the fields, the preferences and that cache together. One shared
 * instance comes from the holder class.
 */
package app.account;

import android.text.TextUtils;

import com.common.SharedPreferencesUtil;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.google.gson.Gson;

import app.config.Sdk;
import app.login2.AccountUtils;
import app.login2.LoginUserCache;

public class AccountProcessor {

    public static AccountProcessor getInstance() {
        return AccountHolder.get();
    }

    private void log(String msg) {
        AccountUtils.logAccount("AccountProcessor ---" + msg);
    }

    /**
     * Computed in updateUserInfo by comparing the user id known before the update with the new
     * profile's id; it is false when the new profile is null.
     */
    private boolean sameUser = false; //是否是同一用户信息
    private String token;
    private String userId;
    /**
     * Only set from a login result in updateUserInfo; a profile read back from preferences by
     * getUserInfo is not stored here, so a session restored from preferences reports state 2.
     */
    private LoginDateBean userInfo;

    /**
     * 清除登录信息
     */
    public void clear() {
        log("清除登录信息");
        SharedPreferencesUtil.getInstance().removeSharePrefParam(Sdk.getAppContext(), "login_user_info_current");
        SharedPreferencesUtil.getInstance().setString(Sdk.getAppContext(), "dbt_login_userInfo", "");
        userInfo = null;
        this.token = null;
        this.userId = null;
        // LoginUserCache is emptied too, otherwise getToken and getUserId would refill the fields
        // from its map.
        LoginUserCache.getInstance().clear();
        SharedPreferencesUtil.getInstance().setString(Sdk.getAppContext(), "dbt_login_token", "");
    }


    public String getToken() {
        // Lookup order is the field, then the "dbt_login_token" preference, then the "token" entry
        // in LoginUserCache's map. An empty preference leaves token as "", which isEmpty still
        // treats as missing on the next call.
        if (TextUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString(Sdk.getAppContext(), "dbt_login_token", "");
            if (TextUtils.isEmpty(token)) {
                Object tempToken = LoginUserCache.getInstance().getUserInfoMap().get("token");
                if (tempToken != null) {
                    token = tempToken.toString();
                }
            }
        }
        return token;
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            LoginDateBean tempUserInfo = getUserInfo();
            if (tempUserInfo != null) {
                userId = tempUserInfo.getUserId();
            }
            // A userId entry in LoginUserCache overrides the id taken from the profile; the result
            // stays cached once non-empty, until clear or a new login replaces it.
            Object tempUserId = LoginUserCache.getInstance().getUserInfoMap().get("userId");
            if (tempUserId != null) {
                userId = tempUserId.toString();
            }
        }
        return userId;
    }

    public LoginDateBean getUserInfo() {
        log("getUsrInfoDataBean : " + userInfo);
        String token = getToken();
        // Without a token this returns null even if a profile JSON is still stored.
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        /**
         * 之前赋值过的话直接返回即可
         */
        if (userInfo != null) {
            return userInfo;
        }
        // The stored JSON is parsed anew on every call that reaches here, since the result is not
        // kept in userInfo.
        String json = SharedPreferencesUtil.getInstance().getString(Sdk.getAppContext(), "dbt_login_userInfo", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            return gson.fromJson(json, LoginDateBean.class);
        } else {
            //啥也没有
            return null;
        }
    }


    /**
     * 0 没有登录过--
     * 1 登录成功
     * 2 已登录,但未能正常获取用户信息*
     */
    public int getLoginState() {
        // Only the in-memory userInfo counts: a token "abc" found in preferences with userInfo
        // still null yields 2, not 1.
        String token = getToken();
        if (!TextUtils.isEmpty(token) && userInfo != null) {
            return 1;
        }
        if (!TextUtils.isEmpty(token)) {
            return 2;
        }
        return 0;
    }


    /**
     * 更新用户登录信息
     */
    public void updateUserInfo(LoginResultBean lr) {
        // Read before userInfo and userId are replaced below.
        String oldUserId = getUserId();
        userInfo = lr.getData();
        log(" 更新用户信息: " + userInfo);
        // A null profile makes this false; an old id "u1" and a new profile id "u1" make it true.
        sameUser = (userInfo != null && TextUtils.equals(oldUserId, userInfo.getUserId()));
        /**
         * 登录信息
         */
        if (userInfo != null) {
            // Token and userId change only when the result carries a non-empty token. A null data
            // leaves the old token with no profile, which getLoginState reports as 2.
            if (!TextUtils.isEmpty(userInfo.getToken())) {
                this.token = userInfo.getToken();
                this.userId = userInfo.getUserId();
                SharedPreferencesUtil.getInstance().setString(
                        Sdk.getAppContext(), "dbt_login_token", userInfo.getToken());
            }
            SharedPreferencesUtil.getInstance().setString(
                    Sdk.getAppContext(), "dbt_login_userInfo", userInfo.getLoginBeanJson());
        }
        // The success flag and the cache clear happen even when the result has no data.
        SharedPreferencesUtil.getInstance().setBoolean(Sdk.getAppContext(), "account_login3_success", true);
        LoginUserCache.getInstance().clear();
    }

    private AccountProcessor() {
    }

    public abstract static class AccountHolder {
        /**
         * Created when AccountHolder is first initialised, which the JVM does once and
         * thread-safely on the first get call.
         */
        private final static AccountProcessor instance = new AccountProcessor();

        public static AccountProcessor get() {
            return instance;
        }

    }

}
