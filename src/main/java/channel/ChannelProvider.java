package channel;

import com.common.account.UserInfo;

import app.config.Sdk;
import app.login2.LoginUserCache;

/**
 * The logged-in user's info for Unity, as LoginUserCache builds it; "" when nobody is logged in.
 */
public class ChannelProvider {

    private static final ChannelProvider instance = new ChannelProvider();

    public static ChannelProvider getInstance() {
        return instance;
    }

    private ChannelProvider() {
    }

    public String getChannel() {
        UserInfo userInfo = LoginUserCache.getInstance().getUserInfo();
        return userInfo == null ? "" : userInfo.toString(Sdk.getAppContext());
    }
}
