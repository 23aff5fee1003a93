/*
 * Keeps a process-wide singleton that gives login user data in two forms: a lazily loaded map
 * decrypted from shared preferences, and a UserInfo built from the account processor's current
 * login data. The map is loaded once and then kept. clear empties it but leaves the field set, so
 * later calls return the same emptied map instead of reloading. getUserInfo keeps no state and
 * builds a new result on every call.
 */
package app.login2;

import android.text.TextUtils;

import app.account.AccountProcessor;
import app.security.AesCipher;

import com.common.SharedPreferencesUtil;
import com.common.account.UserInfo;
import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginUserInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginUserCache {
    private Map userInfoMap;
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile LoginUserCache instance;

    private LoginUserCache() {
    }

    private void log(String info) {
        AccountUtils.logAccount("LoginLaunchAtomicUtil: " + info);
    }

    public static LoginUserCache getInstance() {
        if (instance == null) {
            synchronized (LoginUserCache.class) {
                if (instance == null) {
                    instance = new LoginUserCache();
                }
            }
        }
        return instance;
    }

    public void clear() {
        if (userInfoMap != null) {
            userInfoMap.clear();
        }
    }

    public Map getUserInfoMap() {
        if (userInfoMap == null) {
            // When the login success flag is set, the stored user info is not read, and an empty
            // map is cached instead.
            boolean loginSuccess = SharedPreferencesUtil.getInstance().getBoolean("account_login3_success", false);
            if (loginSuccess) {
                this.userInfoMap = new HashMap();
                return this.userInfoMap;
            }
            this.log("getUserInfo");
            String userInfo = "";
            // The stored text is AES-decrypted with the fixed key and IV given here. An absent or
            // empty preference skips decryption, so userInfo stays empty.
            String userInfoEnc = SharedPreferencesUtil.getInstance().getString("syncinfo_userinfo", "");
            if (!TextUtils.isEmpty(userInfoEnc)) {
                userInfo = AesCipher.decrypt(userInfoEnc, "AES_KEY_16_CHARS", "0000000000000000");
            }

            this.log("userInfo:" + userInfo);
            if (TextUtils.isEmpty(userInfo)) {
                this.userInfoMap = new HashMap();
                return this.userInfoMap;
            } else {
                // Gson parses the JSON object into a Map, and any exception during parsing leaves
                // an empty map instead.
                try {
                    Gson gson = new Gson();
                    this.userInfoMap = gson.fromJson(userInfo, Map.class);
                } catch (Exception e) {
                    this.userInfoMap = new HashMap();
                }

                this.log("syncInfoUserInfo:" + this.userInfoMap.toString());
                return this.userInfoMap;
            }
        } else {
            return this.userInfoMap;
        }
    }

    /**
     * Returns null when the processor has no login data. Otherwise it returns a new UserInfo,
     * whose fields stay unset if the nested user info is null.
     */
    public UserInfo getUserInfo() {
        LoginDateBean userInfoBean = AccountProcessor.getInstance().getUserInfo();
        if (userInfoBean == null) {
            return null;
        } else {
            LoginUserInfo loginUserInfo = userInfoBean.getUserInfo();
            List<LoginAccountInfo> accountInfoList = userInfoBean.getAccountInfo();
            UserInfo userInfo = new UserInfo();
            if (loginUserInfo != null) {
                userInfo.nickName = loginUserInfo.getUserName();
                userInfo.userName = loginUserInfo.getUserName();
                userInfo.icon = loginUserInfo.getIcon();
                userInfo.openId = loginUserInfo.getOpenId();
                // userId starts as the open id, the same value as openId. It is replaced by the
                // device id only for visitors whose open id is empty.
                userInfo.userId = loginUserInfo.getOpenId();
                // The account type is assigned only when the account list is non-empty and a user
                // type is present.
                if (accountInfoList != null && !accountInfoList.isEmpty() && !TextUtils.isEmpty(loginUserInfo.getUserType())) {
                    String userType = loginUserInfo.getUserType();
                    byte typeIndex;
                    // The user type string becomes an index, and the index then becomes an account
                    // type. For example, "5" gives index 4 and so LINE, while an unlisted code
                    // such as "4" falls to index 0 and so SDK.
                    switch (userType) {
                        case "1":
                            typeIndex = 1;
                            break;
                        case "2":
                            typeIndex = 2;
                            break;
                        case "3":
                            typeIndex = 3;
                            break;
                        case "5":
                            typeIndex = 4;
                            break;
                        case "7":
                            typeIndex = 5;
                            break;
                        case "8":
                            typeIndex = 6;
                            break;
                        default:
                            typeIndex = 0;
                            break;
                    }

                    switch (typeIndex) {
                        case 0:
                        default:
                            userInfo.type = UserInfo.AccountType.SDK;
                            break;
                        case 1:
                            userInfo.type = UserInfo.AccountType.WECHAT;
                            break;
                        case 2:
                            userInfo.type = UserInfo.AccountType.QQ;
                            break;
                        case 3:
                            userInfo.type = UserInfo.AccountType.FACEBOOK;
                            break;
                        case 4:
                            userInfo.type = UserInfo.AccountType.LINE;
                            break;
                        case 5:
                            userInfo.type = UserInfo.AccountType.GOOGLE;
                            break;
                        case 6:
                            userInfo.type = UserInfo.AccountType.GOOGLE_GAME_SERVICE;
                    }
                }

                // The visitor flag overrides any type chosen above with TOURIST.
                if (loginUserInfo.isVisitorFlag()) {
                    if (TextUtils.isEmpty(userInfo.userId)) {
                        userInfo.userId = loginUserInfo.getDeviceId();
                    }

                    userInfo.type = UserInfo.AccountType.TOURIST;
                }
            }

            return userInfo;
        }
    }
}
