/*
 * Drives login, logout, account cancellation and offline handling on top of AccountProcessor's
 * stored session. A login picks an adapter from LoginAdapterManager, remembers it in loginAdapter
 * and starts it on the main thread. The loggingIn flag blocks overlapping attempts until the
 * adapter reports a state or handleOffline runs. Logout and unregister go through LoginNetUtils
 * and clear the stored account only on success. The remembered adapter later serves cancelLogin,
 * offline notices and activity results.
 */
package app.account;

import android.content.Intent;
import android.text.TextUtils;

import com.common.account.bean.LoginResultBean;

import app.callback.LoginCallback;
import app.callback.LoginBaseCallback;

import app.login.BaseLoginAdapter;
import app.login.LoginAdapterManager;
import app.login2.AccountUtils;
import app.login2.LoginNetUtils;
import app.login2.LoginTracker;
import app.login2.LoginType;

import app.offsite.OffsiteLogin;

public class LoginProcessor {

    public static LoginProcessor getInstance() {
        return LoginHolder.get();
    }

    /**
     * Set in startLogin when an adapter is found; cleared only by the adapter's state listener or
     * by handleOffline.
     */
    private boolean loggingIn = false;
    private long loginTime = 0;
    /**
     * The adapter of the latest started login; it is kept after that login ends and is never reset
     * to null here.
     */
    private BaseLoginAdapter loginAdapter;
    private final AccountProcessor accountProcessor = AccountProcessor.getInstance();

    private BaseLoginAdapter getAdapter(String loginType) {
        return LoginAdapterManager.getInstance().getAdapter(loginType);
    }

    private void resetLoggingIn(boolean logging) {
        // Any reported state clears the flag, whatever value is passed.
        loggingIn = false;
    }

    private static void performAdapterLogin(BaseLoginAdapter adapter, String loginType, String token) {
        adapter.startLogin(loginType, token);
    }

    private void log(String msg) {
        AccountUtils.logAccount("LoginProcessor ---" + msg);
    }

    private void startLogin(String targetAdapter, String loginType, String token, final LoginCallback callback) {
        // A second call while a login is running is dropped without notifying its callback.
        if (loggingIn) {
            log("正在登录中，本次登录请求取消");
            return;
        }
        final BaseLoginAdapter adapter = getAdapter(targetAdapter);
        log("调用登录 loginType:" + targetAdapter + " login adapter:" + adapter);
        if (adapter != null) {
            loggingIn = true;
            loginAdapter = adapter;
            adapter.setLoginCallback(callback);
            adapter.setStateListener(state -> LoginProcessor.this.resetLoggingIn(state));
            // Callback and listener are attached before the start is posted, so the adapter
            // already has them when it runs on the main thread.
            AccountUtils.runOnMainThread(() -> LoginProcessor.performAdapterLogin(adapter, loginType, token));
        } else {
            log("不支持的登录类型：" + targetAdapter);
        }
    }

    public void cancelLogin() {
        if (loginAdapter == null) {
            log(" 登录adapter不存在，直接登录取消");
            return;
        }
        // Hands the current adapter's listener to relogin; nothing happens if no login was ever
        // started.
        LoginNetUtils.getInstance().relogin(loginAdapter.loginListener);
    }


    public void unregister(final LoginCallback callback) {
        log(" 发起注销请求");
        LoginNetUtils.getInstance().cancelControl(new LoginBaseCallback() {
            @Override
            public void onTokenInvalid() {
                log(" 注销请求失败：token 失效 ");
                // Every failure reports unregister result 0 and logout false; only success clears
                // the account and reports 1 and true.
                callback.onUnregisterResult(0);
                callback.onLogoutResult(false);
            }

            @Override
            public void onError(String errMsg, String errCode) {
                log(" 注销请求失败 ： code " + errCode + " msg : " + errMsg);
                callback.onUnregisterResult(0);
                callback.onLogoutResult(false);
            }

            @Override
            public void onSuccess(LoginResultBean lr) {
                log(" 注销请求成功");
                accountProcessor.clear();
                callback.onUnregisterResult(1);
                callback.onLogoutResult(true);
            }
        });
    }


    public void logout(final LoginCallback callback) {
        log(" 发起登出请求");
        LoginNetUtils.getInstance().logout(new LoginBaseCallback() {
            @Override
            public void onTokenInvalid() {
                log("用户离线");
                // Reports failure but, unlike onError, sends no tracking event.
                callback.onLogoutResult(false);
            }

            @Override
            public void onError(String errMsg, String errCode) {
                log("登出失败");
                callback.onLogoutResult(false);
                LoginTracker.trackEvent("dbt_jh_login_out_failed");
            }

            @Override
            public void onSuccess(LoginResultBean result) {
                log("登出成功");
                // The account is cleared before the callbacks run, so they see a logged-out state.
                accountProcessor.clear();
                callback.onLogoutResult(true);
                callback.onLogoutSuccess();
                LoginTracker.trackEvent("dbt_jh_login_out_success");
            }
        });
    }


    public void login(String loginType, LoginCallback callback) {
        loginWithOpenId(loginType, "", "", callback);
    }


    public void loginWithOpenId(String targetAdapter, String openId, String unionPassword, LoginCallback callback) {
        String token = accountProcessor.getToken();
        log("调用登录：loginType:" + targetAdapter + " openId:" + openId
                + " needUI:" + callback.isNeedUI());
        // Arguments shift: openId becomes the adapter's loginType and unionPassword its token.
        // With a stored token "t1", login("x", cb) starts the ATM adapter with ("", "t1") and
        // ignores "x".
        if (TextUtils.isEmpty(token)) {
            startLogin(targetAdapter, openId, unionPassword, callback);
        } else {
            startLogin(LoginType.ATM.getCode(), openId, token, callback);
        }
    }


    public void handleOffline() {
        // Flag and account are reset before the adapter check, so they are cleared even when no
        // adapter exists to notify.
        loggingIn = false;
        accountProcessor.clear();
        if (loginAdapter == null) {
            log(" 登录adapter不存在, 不处理离线问题失败");
            return;
        }
        loginAdapter.getLoginCallback().onOffline();

        OffsiteLogin.notifyOffsite(loginAdapter.getLoginCallback());
        LoginTracker.trackEvent("dbt_jh_login_offsite");
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginAdapter != null) {
            // Only the most recently started adapter receives activity results.
            loginAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    private LoginProcessor() {
    }

    public abstract static class LoginHolder {
        private final static LoginProcessor instance = new LoginProcessor();

        public static LoginProcessor get() {
            return instance;
        }

    }
}
