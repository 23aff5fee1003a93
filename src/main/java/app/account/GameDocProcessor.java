/*
 * Gates per-user game data download and upload on a fully logged-in state, where getLoginState
 * returns 1. Otherwise the request is refused before any network call, with the callback invoked
 * directly on the calling thread. Accepted requests go to LoginNetUtils, and its answer is relayed
 * to the caller's GameCallback.
 */
package app.account;

import app.callback.GameCallback;
import app.callback.GameDocCallback;

import app.login2.AccountUtils;
import app.login2.LoginNetUtils;

public class GameDocProcessor {


    public static GameDocProcessor getInstance() {
        return GameDocHolder.get();
    }

    private void log(String msg) {
        AccountUtils.logAccount("GameDocProcessor ---" + msg);
    }

    public void fetchGameInfo(String param, final GameCallback callback) {
        log(" 下拉游戏信息 " + param);
        // State 2, a token with no profile in memory, is refused just like 0.
        if (AccountProcessor.getInstance().getLoginState() != 1) {
            log(" 用户未登录成功，信息获取失败");
            // The refusal goes to onFetchError with the unchanged param and the not-logged-in code.
            callback.onFetchError(param, "-4");
            return;
        }
        LoginNetUtils.getInstance().getUserData(param, new GameDocCallback() {
            @Override
            public void onResult(String callBackData) {
                callback.onFetchResult(callBackData);
            }

            @Override
            public void onError(String data, String code) {
                // The network layer's error code passes through unchanged, unlike uploads.
                callback.onFetchError(data, code);
            }
        });
    }

    public void uploadGameInfo(String param, String data, final GameCallback callback) {
        log(" 上传游戏信息");
        if (AccountProcessor.getInstance().getLoginState() != 1) {
            log(" 用户未登录成功,上传游戏信息失败");
            // As with fetch, the refusal returns param through onUploadError.
            callback.onUploadError(param);
            return;
        }
        LoginNetUtils.getInstance().reportUserData(param, data, new GameDocCallback() {
            @Override
            public void onResult(String callBackData) {
                callback.onUploadResult(callBackData);
            }

            @Override
            public void onError(String data, String code) {
                // The error code is dropped, so the caller only learns the data string the network
                // layer returned.
                callback.onUploadError(data);
            }
        });
    }

    private GameDocProcessor() {
    }

    public abstract static class GameDocHolder {
        private final static GameDocProcessor instance = new GameDocProcessor();

        public static GameDocProcessor get() {
            return instance;
        }

    }
}
