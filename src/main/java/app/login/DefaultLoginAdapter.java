/*
 * Logs in with the token the account processor already holds, under type ATM. Its own listener
 * skips the base class's status views. Success goes straight to onLoginSuccess, and errors go to
 * onLoginFail with the formatted message. Offline only logs.
 */
package app.login;

import app.account.AccountProcessor;
import app.callback.LoginBaseCallback;
import app.login2.LoginNetUtils;
import app.login2.LoginType;

import com.common.account.bean.LoginResultBean;

import java.util.HashMap;

public class DefaultLoginAdapter extends BaseLoginAdapter
    implements LoginAdapter
{
    /**
     * Unlike loginListener, the offline branch here leaves the loading state untouched.
     */
    private final LoginBaseCallback listener = new LoginBaseCallback()
    {

        @Override
        public void onSuccess(LoginResultBean loginresultbean)
        {
            logMessage(" 登录成功");
            onLoginSuccess(loginresultbean);
        }

        @Override
        public void onError(String msg, String code)
        {
            logMessage((new StringBuilder()).append(" 登录失败 loginFail code").append(code).append(" msg ").append(msg).toString());
            setLoading(false);
            onLoginFail(formatErrorMessage(msg, code), code);
        }

        @Override
        public void onOffline()
        {
            logMessage(" offLine");
        }
    };

    public DefaultLoginAdapter()
    {
    }

    @Override
    public LoginType getAdapterType()
    {
        return LoginType.ATM;
    }

    @Override
    public void startLogin(String loginType, String token)
    {
        super.startLogin(loginType, token);
        HashMap hashmap = new HashMap();
        // The token argument is ignored; the stored account token is sent instead.
        hashmap.put("token", AccountProcessor.getInstance().getToken());
        hashmap.put("type", Integer.valueOf(getType()));
        hashmap.put("subType", Integer.valueOf(getSubType()));
        // Loading is not turned on here, so a failed network check only clears it and reports "-1"
        // to this listener.
        if (checkNetwork(listener))
        {
            LoginNetUtils.getInstance().login(true, hashmap, listener);
        }
    }
}
