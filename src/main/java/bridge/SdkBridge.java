/*
 * Gives callers static calls so they need no SdkManager reference; most methods forward their
 * arguments unchanged to the manager's singleton.
 */
package bridge;

import android.content.Intent;

import banner.Banner;
import channel.LoginUserInfoProvider;
import core.SdkManager;

/**
 * Static facade over the SdkManager singleton; getLoginUserInfo reads LoginUserInfoProvider instead.
 */
public abstract class SdkBridge {

    public static void clearUserData() {
        SdkManager.getInstance().clearUserData();
    }

    public static void logout() {
        SdkManager.getInstance().logout();
    }

    /**
     * Builds no banner and consults nothing; callers always receive null here.
     */
    public static Banner getBanner() {
        return null;
    }

    /**
     * The host's activity result is passed through untouched, so matching requestCode is left to
     * SdkManager.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void exitLogin() {
        SdkManager.getInstance().exitLogin();
    }

    public static void fetchGameData(String key) {
        SdkManager.getInstance().fetchGameData(key);
    }

    public static String getLoginUserInfo() {
        return LoginUserInfoProvider.getInstance().getLoginUserInfo();
    }

    public static int getLoginState() {
        return SdkManager.getInstance().getLoginState();
    }

    public static void uploadGameData(String key, String value) {
        SdkManager.getInstance().uploadGameData(key, value);
    }

    public static void login(String loginType) {
        SdkManager.getInstance().login(loginType);
    }

}
