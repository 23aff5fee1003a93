package channel;

import com.common.account.UserInfo;

import app.config.Sdk;
import app.login2.LoginUserCache;

/**
 * The logged-in user's info for Unity, as LoginUserCache builds it; "" when nobody is logged in.
 */
public class LoginUserInfoProvider {

    private static final LoginUserInfoProvider instance = new LoginUserInfoProvider();

    public static LoginUserInfoProvider getInstance() {
        return instance;
    }

    private LoginUserInfoProvider() {
    }

    public String getLoginUserInfo() {
        UserInfo userInfo = LoginUserCache.getInstance().getUserInfo();
        return userInfo == null ? "" : userInfo.toString(Sdk.getAppContext());
    }
}
