/*
 * Base for login adapters that carries a login from start to reported result. A subclass's
 * startLogin calls the base version, which marks that an activity result is expected, and then
 * sends a request. Replies that come through loginListener show a status view first, and the
 * view's action then runs onLoginSuccess or onLoginFail, which update the account, notify
 * listeners and record tracking. setLoading, status views, notifyLoginState and reportError all
 * dereference loginCallback, so setLoginCallback must be called before any login starts.
 */
package app.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.account.AccountProcessor;
import app.callback.ActionCallback;
import app.callback.LoginCallback;
import app.callback.LoginBaseCallback;
import app.callback.StateListener;
import app.config.Sdk;
import app.login2.AccountUtils;
import app.login2.LoginNetUtils;
import app.login2.LoginTracker;
import app.login2.LoginType;
import app.offsite.OffsiteLogin;
import app.security.NetworkMonitor;

import com.common.account.bean.LoginResultBean;

import java.util.HashMap;

public abstract class BaseLoginAdapter
{

    /**
     * Set by startLogin and cleared by the first onActivityResult, so only one activity result for
     * each started login reaches onLoginActivityResult.
     */
    private boolean waitingForResult;
    public LoginCallback loginCallback;
    public StateListener stateListener;
    /**
     * Shared reply handler used by reportProfile and by subclasses that pass it on. Each branch
     * clears loading. Success and error go through the status views, while offline shows nothing.
     */
    public final LoginBaseCallback loginListener = new LoginBaseCallback()
    {

        @Override
        public void onSuccess(LoginResultBean loginresultbean)
        {
            setLoading(false);
            showLoginSuccess(loginresultbean);
        }

        @Override
        public void onError(String msg, String code)
        {
            setLoading(false);
            logMessage((new StringBuilder()).append("loginFail code").append(code).append(" msg ").append(msg).toString());
            // The user sees the formatted text; for example, msg "timeout" with code "500" becomes
            // "service: 500: timeout".
            showLoginFailure(formatErrorMessage(msg, code), code);
        }

        @Override
        public void onOffline()
        {
            logMessage(" offLine");
            setLoading(false);
        }
    };

    /**
     * The login callback is always told. The state listener is told only when one has been set.
     */
    private void notifyLoginState(boolean loggedIn)
    {
        loginCallback.onLoginStateChanged(loggedIn);
        if (stateListener != null)
        {
            stateListener.onStateChanged(loggedIn);
            return;
        } else
        {
            return;
        }
    }

    public abstract LoginType getAdapterType();

    public void init(Application application)
    {
    }

    public String getLoginType()
    {
        return getAdapterType().getCode();
    }

    public int getSubType()
    {
        return getAdapterType().getFlag();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (waitingForResult)
        {
            waitingForResult = false;
            onLoginActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * The base version only raises the result flag and tracks the start. Overrides call it first
     * and then send their own request.
     */
    public void startLogin(String loginType, String token)
    {
        waitingForResult = true;
        LoginTracker.trackLoginStart(getAdapterType().getLabel());
    }

    public Activity getTopActivity()
    {
        return Sdk.getCurrentActivity();
    }

    public LoginCallback getLoginCallback()
    {
        return loginCallback;
    }

    public int getType()
    {
        return getAdapterType().getTypeId();
    }

    /**
     * The code comes before the message in the output, the reverse of the parameter order.
     */
    public String formatErrorMessage(String msg, String code)
    {
        return String.format("service: %s: %s", new Object[] {
            code, msg
        });
    }

    /**
     * The callback gets msg and code as (code, message).
     */
    public void onLoginFail(String msg, String code)
    {
        // State listeners hear of the failure before the callback's failure hook and before
        // tracking.
        notifyLoginState(false);
        if (loginCallback != null)
        {
            loginCallback.onLoginFailed(code, msg);
        }
        logMessage("loginFail 打点统计，登录失败");
        LoginTracker.trackLoginFailed(getAdapterType().getLabel(), msg);
    }

    /**
     * When the network is not validated, this shows the network toast, clears loading and reports
     * code "-1" through the given callback's onError. Callers must skip sending when it returns
     * false.
     */
    public boolean checkNetwork(LoginBaseCallback callback)
    {
        boolean validated = NetworkMonitor.getInstance().checkValidated(Sdk.getAppContext());
        if (!validated)
        {
            reportError("jh_net_error_code");
            setLoading(false);
            callback.onError("网络异常", "-1");
        }
        return validated;
    }

    public void logMessage(String message)
    {
        AccountUtils.logAccount((new StringBuilder()).append("ILoginAdapter ").append(message).toString());
    }

    public void onLoginActivityResult(int requestCode, int resultCode, Intent intent)
    {
    }

    public void onLoginSuccess(LoginResultBean loginresultbean)
    {
        // User info is updated before any listener is notified, so listeners see the new account.
        AccountProcessor.getInstance().updateUserInfo(loginresultbean);
        notifyLoginState(true);
        if (loginCallback != null)
        {
            loginCallback.onLoginSucceeded();
        }
        logMessage("loginSus 打点统计，登录成功");
        LoginTracker.trackLoginSuccess(getAdapterType().getLabel(), loginresultbean);
    }

    /**
     * A third-party SDK signed the user in: its profile id goes to the server as openId with the
     * SDK's token, and the reply takes the loginListener path.
     */
    public void reportProfile(Object profile, String token)
    {
        HashMap hashmap = new HashMap();
        try
        {
            // Reflectively calls a public no-argument getId. Any failure, such as a missing method
            // or a throwing getter, reports "profile without id" as code "-2" and stops before
            // loading starts. A null id becomes the string "null".
            hashmap.put("openId", String.valueOf(profile.getClass().getMethod("getId").invoke(profile)));
        }
        catch (Exception exception)
        {
            reportSdkFailure("profile without id");
            return;
        }
        hashmap.put("token", token);
        hashmap.put("type", Integer.valueOf(getType()));
        hashmap.put("subType", Integer.valueOf(getSubType()));
        // Loading is turned on before the network check so that the check's failure path can turn
        // it off again.
        setLoading(true);
        if (checkNetwork(loginListener))
        {
            LoginNetUtils.getInstance().login(false, hashmap, loginListener);
        }
    }

    /**
     * The SDK answered success without a usable profile or token (code "-2").
     */
    public void reportSdkFailure(String msg)
    {
        showLoginFailure(msg, "-2");
    }

    /**
     * The user cancelled the SDK's sign-in (code "-3" unless one is given).
     */
    public void reportCancelLogin(String msg, String code)
    {
        showLoginFailure(msg, code == null ? "-3" : code);
    }

    /**
     * The SDK's sign-in failed (code "-5").
     */
    public void reportLoginFailure(String msg)
    {
        showLoginFailure(msg, "-5");
    }

    public void setLoading(boolean loading)
    {
        OffsiteLogin.setLoading(loginCallback.isUiEnabled(), loading);
    }

    public void setLoginCallback(LoginCallback logincallback)
    {
        loginCallback = logincallback;
    }

    public void setStateListener(StateListener statelistener)
    {
        stateListener = statelistener;
    }

    /**
     * Code "-4" means not logged in. It skips the failure view, notifies the callback and the
     * state listener, and never runs onLoginFail. Every other code shows the failure view, and
     * onLoginFail runs only when that view's action fires.
     */
    public void showLoginFailure(final String msg, final String code)
    {
        setLoading(false);
        OffsiteLogin.dismissLoading();
        OffsiteLogin.dismissStatus();
        if ("-4".equals(code))
        {
            OffsiteLogin.notifyNotLoggedIn(loginCallback);
            if (stateListener != null)
            {
                stateListener.onStateChanged(false);
                return;
            }
        } else
        {
            logMessage("showFailStatusView");
            // "2" selects the failure status view
            showStatusWithAction("2", new ActionCallback() {

                // The status is released before the failure is handed on, so listeners run after
                // the view is gone.
                public void complete()
                {
                    OffsiteLogin.releaseStatus();
                    onLoginFail(msg, code);
                }

                @Override
                public void onAction()
                {
                    complete();
                }
            });
        }
    }

    /**
     * onLoginSuccess, and with it the user info update, is delayed until the success view's action
     * fires.
     */
    public void showLoginSuccess(final LoginResultBean loginResp)
    {
        logMessage("showSuccessStatusView");
        // "1" selects the success status view
        showStatusWithAction("1", new ActionCallback() {

            public void complete()
            {
                OffsiteLogin.releaseStatus();
                onLoginSuccess(loginResp);
            }

            @Override
            public void onAction()
            {
                complete();
            }
        });
    }

    public void showStatusView(String status)
    {
        // Shows a status with no action attached, so nothing follows when it is acted on.
        showStatusWithAction(status, null);
    }

    public void showStatusWithAction(String status, ActionCallback actionCallback)
    {
        OffsiteLogin.showStatus(loginCallback.isUiEnabled(), status, actionCallback);
    }

    /**
     * resourceName names a string resource. The toast shows only when toasts and the callback's UI
     * are both enabled.
     */
    public void reportError(String resourceName)
    {
        // The string lookup happens only when a toast will actually be shown.
        if (OffsiteLogin.isToastEnabled() && loginCallback.isUiEnabled())
        {
            AccountUtils.getInstance().showToast(AccountUtils.getInstance().getStringByName(resourceName));
        }
    }
}
