package core;

import android.content.Intent;

import com.valdarix.plug.unity.VALDARIXPlug;

import app.account.AccountProcessor;
import app.account.GameDocProcessor;
import app.account.LoginProcessor;
import app.callback.GameCallback;
import app.callback.LoginCallback;
import app.login2.AccountUtils;

/**
 * Joins Unity's account calls (through SdkBridge) to the login stack: login logs in with a
 * LoginType code, logout logs out, clearUserData and exitLogin clear the stored account,
 * getLoginState is the login state, uploadGameData uploads and fetchGameData fetches account game
 * data. Results go back through VALDARIXPlug's senders.
 */
public class SdkManager {

    private static final SdkManager instance = new SdkManager();

    public static SdkManager getInstance() {
        return instance;
    }

    /**
     * Login without screens: results reach Unity as OnLoginResultCallback ("1" logged in, "0"
     * failed), a token the server refuses as OnLoginTokenFailure.
     */
    private final LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginStateChanged(boolean loggedIn) {
            log("login state " + loggedIn);
        }

        @Override
        public void onLoginFailed(String code, String msg) {
            log("login failed " + code + " " + msg);
            VALDARIXPlug.onServerNoUiLoginCallBack("0", code);
        }

        @Override
        public void onLoginSucceeded() {
            VALDARIXPlug.onServerNoUiLoginCallBack("1", "0");
        }

        @Override
        public boolean isUiEnabled() {
            return false;
        }

        @Override
        public boolean isNeedUI() {
            return false;
        }

        @Override
        public void onUnregisterResult(int result) {
            log("unregister " + result);
        }

        @Override
        public void onLogoutResult(boolean success) {
            log("logout " + success);
        }

        @Override
        public void onLogoutSuccess() {
        }

        @Override
        public void onOffline() {
            VALDARIXPlug.OnLoginTokenFailure();
        }
    };

    /**
     * Account game data: a fetch answers with state 1 and the value or 0 and the error, an upload
     * with 1 or 0.
     */
    private final GameCallback gameCallback = new GameCallback() {
        @Override
        public void onFetchResult(String data) {
            VALDARIXPlug.accountQuickLoadTotalGameSaveInfoCallBack(1, data);
        }

        @Override
        public void onFetchError(String data, String code) {
            log("fetch failed " + code + " " + data);
            VALDARIXPlug.accountQuickLoadTotalGameSaveInfoCallBack(0, data);
        }

        @Override
        public void onUploadResult(String data) {
            VALDARIXPlug.accountQuickSaveTotalGameInfoCallBack(1);
        }

        @Override
        public void onUploadError(String data) {
            log("upload failed " + data);
            VALDARIXPlug.accountQuickSaveTotalGameInfoCallBack(0);
        }
    };

    private SdkManager() {
    }

    /** Clears the stored account (Unity's clearUserData). */
    public void clearUserData() {
        AccountProcessor.getInstance().clear();
    }

    /** Logs the account out at the server (Unity's doAccountLoginOffStatic). */
    public void logout() {
        if (AccountProcessor.getInstance().getLoginState() != 0) {
            LoginProcessor.getInstance().logout(loginCallback);
        }
    }

    /** Exits the account: the stored login is cleared (Unity's serverLoginExitStatic). */
    public void exitLogin() {
        AccountProcessor.getInstance().clear();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginProcessor.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /** Fetches the account game data stored under key. */
    public void fetchGameData(String key) {
        GameDocProcessor.getInstance().fetchGameInfo(key, gameCallback);
    }

    /** 0 not logged in, 1 logged in, 2 token kept but no user info. */
    public int getLoginState() {
        return AccountProcessor.getInstance().getLoginState();
    }

    /** Uploads value as the account game data under key. */
    public void uploadGameData(String key, String value) {
        GameDocProcessor.getInstance().uploadGameInfo(key, value, gameCallback);
    }

    /** Logs in with a LoginType code ("-1" last mode, "0" guest, "6" Google). */
    public void login(String loginType) {
        LoginProcessor.getInstance().login(loginType, loginCallback);
    }

    private static void log(String msg) {
        AccountUtils.logAccount("SdkManager ---" + msg);
    }
}
