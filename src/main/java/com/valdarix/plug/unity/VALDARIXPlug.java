/*
 * Connects a Unity game to native Android services through static methods. Requests for login,
 * logout, statistics, cloud saves and online settings are logged and passed on to SdkBridge,
 * StatisticHelper, CloudArchiveAgent and OnlineConfigManager, while device facts are read straight
 * from Build and the package manager. Results flow back through UnitySendMessage, always aimed at
 * the GameConfig object with a string payload. The shared state is the cached Activity and an
 * integer login state that this class stores but never derives itself. Event tracking reads the
 * cached Activity field directly, so getGameActivity must have run once before those calls get a
 * non-null context.
 */
package com.valdarix.plug.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.unity3d.player.GameApplication;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import bridge.SdkBridge;
import app.device2.DeviceInfo;
import app.device2.StatisticHelper;
import cloud.zenvador.CloudArchiveAgent;
import online.torranor.OnlineConfigManager;

public class VALDARIXPlug {
    private static final String TAG = "VALDARIXPlug";
    /**
     * Name of the Unity scene object that receives every UnitySendMessage from this class. Each
     * method name sent below must exist on that object, or the message is not delivered.
     */
    private static final String UnityCallbackObject = "GameConfig";
    /**
     * Filled lazily from UnityPlayer.currentActivity by getGameActivity. Once non-null it is never
     * reassigned here, even if Unity later moves to another Activity.
     */
    private static Activity gameActivity;

    /**
     * Starts at -1 until SetDBTOnlineLoginState stores a value. Any int is accepted unchecked and
     * returned as-is by GetDBTOnlineLoginState, so callers settle what each value means.
     */
    private static int m_DBTOnlineLoginState = -1;
    private static Object lock = new Object();

    public static void onNewEventDurationStart(String name) {
    }

    public static void onNewEventDurationEnd(String name) {
    }

    public static boolean isLocationInEea() {
        return false;
    }

    public static void onNewEvent(String name) {
        Log.d(TAG, "onNewEvent:" + name);
        // Uses the gameActivity field rather than getGameActivity(). The context passed is
        // whatever has been cached so far, which is null before the first getGameActivity call.
        StatisticHelper.trackEvent(gameActivity, name);
    }

    public static void onServerNoUiLoginAccountExit() {
    }

    public static int getABChannelId() {
        return 0;
    }

    public static void getFailedOrders() {
    }

    /**
     * Shows the pattern of the forwarding callbacks: the string is passed on unchanged. For most
     * of them the Unity method name equals the Java method name, so renaming either side breaks
     * the link.
     */
    public static void getFailedOrdersByPlatCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "getFailedOrdersByPlatCallback", json);
    }

    public static void loginLastMode() {
        Log.d(TAG, "loginLastMode()");
        // The only difference between loginLastMode, loginGoogle and loginGuest is the string code
        // each passes to SdkBridge.login.
        SdkBridge.login("-1");
    }

    public static void jumpLeisureSubject() {
    }

    public static void overrideUserInfo() {
    }

    public static void setTimeInterval(int inTimeInterval) {
    }

    public static int getUnderAgeLimitLevelStatic() {
        return 0;
    }

    public static void showEligibleAgeAlertStatic() {
    }

    public static int getOrganicInstall() {
        return 0;
    }

    public static String checkSensitiveWord(String json) {
        return "";
    }

    public static String getAppChannel() {
        return "";
    }

    public static void onClickNativeAdCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onClickNativeAdCallback", json);
    }

    public static void onNativeAdCloseCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onNativeAdCloseCallback", json);
    }

    public static void onNativeAdVisibleCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onNativeAdVisibleCallback", json);
    }

    public static void onShowNativeAdCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onShowNativeAdCallback", json);
    }

    public static void onReceiveNativeAdFailedCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onReceiveNativeAdFailedCallback", json);
    }

    public static void onReceiveNativeAdSuccessCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onReceiveNativeAdSuccessCallback", json);
    }

    public static void setAfCampaign(String campaign) {
        // The three setters write into the shared GameApplication.channelInfo object, so other
        // code reading that object sees these values. They only store and do no validation.
        GameApplication.channelInfo.setCampaign(campaign);
    }

    public static void setAfSource(String source) {
        GameApplication.channelInfo.setSource(source);
    }

    public static void setChannelAB(String channelAB) {
        GameApplication.channelInfo.setChnlAb(channelAB);
    }

    public static void setUserProperty(String key, String value) {
        // Logs key and value before handing both to StatisticHelper. No check for null or empty
        // keys happens here.
        Log.d(TAG, "setUserProperty:" + key + " value:" + value);
        StatisticHelper.setUserProperty(key, value);
    }

    public static void showInters(String adPosition) {
    }

    public static String getGameBanhao() {
        return "";
    }

    public static void clearUserData() {
        SdkBridge.clearUserData();
    }

    public static String getDeviceId() {
        // Resolves the Activity through getGameActivity, which also fills the cache.
        // DeviceInfo.getDeviceUuid is called twice, once for the log and once for the return
        // value.
        Log.d(TAG, "getDeviceId:" + DeviceInfo.getDeviceUuid(getGameActivity()));
        return DeviceInfo.getDeviceUuid(getGameActivity());
    }

    public static String getLoginUserInfo() {
        return SdkBridge.getLoginUserInfo();
    }

    /**
     * Uses double-checked lazy initialization. The unsynchronized first test skips locking once
     * the field is set, and the second test inside the block stops two racing threads from both
     * assigning. Returns null if Unity has no current Activity yet; the field then stays null, so
     * later calls try again.
     */
    public static Activity getGameActivity() {
        if (gameActivity == null) {
            synchronized (lock.getClass()) {
                if (gameActivity == null) {
                    gameActivity = UnityPlayer.currentActivity;
                }
            }
        }
        return gameActivity;
    }

    public static void goEvaluate() {
    }

    public static void goFeedBack() {
        // Launches FeedbackActivity with an explicit intent built from the cached Activity. If
        // getGameActivity returns null, this line throws a NullPointerException.
        getGameActivity().startActivity(new Intent(getGameActivity(), com.common.feedback.FeedbackActivity.class));
    }

    public static void hideBanner() {
    }

    public static void initVALDARIX(boolean inTestFlag, boolean inHasPrivacyPolicyAgreed, boolean inIsServerNoneUiLogin, boolean inIsClientNoneUiLogin, boolean inHasUserAgreeProtocol) {
    }

    public static void jumpToPrivacyPolicyView() {
    }

    public static void jumpToUserAgreementView() {
    }

    public static void login() {
    }

    public static void switchLogin() {
    }

    public static void loginGoogle() {
        Log.d(TAG, "loginGoogle()");
        SdkBridge.login("6");
    }

    public static void loginGuest() {
        SdkBridge.login("0");
    }

    public static void notifyProductResult(String goodName) {
    }

    public static int GetDBTOnlineLoginState() {
        Log.d(TAG, "GetDBTOnlineLoginState: " + m_DBTOnlineLoginState);
        return m_DBTOnlineLoginState;
    }

    public static void OnLoginTokenFailure() {
        Log.d(TAG, "登录请求时Token无效导致登录失败");
        // Sends the fixed payload "1" rather than any error detail. The log line records that an
        // invalid token made the login request fail.
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "OnLoginTokenFailure", "1");
    }

    public static void SetDBTOnlineLoginState(int inState) {
        Log.d(TAG, "SetDBTOnlineLoginState: " + inState);
        // Overwrites the previous state with no range check, so the last writer wins.
        m_DBTOnlineLoginState = inState;
    }

    public static void onBackPressed() {
    }

    public static void onDestory() {
    }

    public static void onLoginSuccessCallback(String loginInfo) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onLoginSuccessCallback", loginInfo);
    }

    public static void onLoginFaildCallback(String loginInfo) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onLoginFaildCallback", loginInfo);
    }


    public static void onSwitchLoginSuccessCallback(String loginInfo) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onSwitchLoginSuccessCallback", loginInfo);
    }

    public static void onSwitchLoginFaildCallback(String loginInfo) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onSwitchLoginFaildCallback", loginInfo);
    }

    public static void onNotifyResultCallback(String payInfo) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onNotifyResultCallback", payInfo);
    }

    public static void onPayResultCallback(String payInfo) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onPayResultCallback", payInfo);
    }

    public static void buyProduct(String productId, String payload) {
    }

    public static void playVideoAds() {
    }

    public static void removeNativeAd() {
    }

    public static void showBanner(int i) {
    }

    public static void onBannerShowCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onBannerShowCallback", json);
    }

    public static void onBannerClickCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onBannerClickCallback", json);
    }

    public static void onBannerCloseCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onBannerCloseCallback", json);
    }

    public static void onBackPressedCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onBackPressedCallback", json);
    }

    public static void onInterstitialClickCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onInterstitialClickCallback", json);
    }

    public static void onInterstitialCloseCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onInterstitialCloseCallback", json);
    }

    public static void onInterstitialShowCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onInterstitialShowCallback", json);
    }


    public static void onSplashShowCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onSplashShowCallback", json);
    }

    public static void onSplashClickCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onSplashClickCallback", json);
    }

    public static void onSplashCloseCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onSplashCloseCallback", json);
    }


    public static void onVideoRewardedCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onVideoRewardedCallback", json);
    }

    private static boolean isEmpty(Activity context) {
        return false;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        SdkBridge.onActivityResult(requestCode, resultCode, intent);
    }

    public static void serverLoginUploadDataStatic(String key, String value) {
        SdkBridge.uploadGameData(key, value);
    }

    public static void showGDPRDialogInGame() {
    }

    public static void showInters() {
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static boolean isVideoReady() {
        return false;
    }

    public static void showNativeAd() {
    }

    public static void showNativeAd(int nativeAdPosition) {
    }

    public static String getChannel() {
        return "GP";
    }

    public static String getAppVersionName(Context inContext) {
        String cur_version_name = "";
        try {
            cur_version_name = inContext.getPackageManager().getPackageInfo(inContext.getPackageName(), 0).versionName;
            // TextUtils.isEmpty is true for both null and "", so a missing versionName comes back
            // as "" without reaching the log line below.
            if (TextUtils.isEmpty(cur_version_name) || cur_version_name.length() <= 0) {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "AppVersionName:" + cur_version_name);
        return cur_version_name;
    }

    public static String getDeviceManufacturer() {
        // Each device getter logs and returns one Build field unchanged. These fields are fixed
        // for the device, so repeated calls give the same result.
        Log.d(TAG, "getDeviceManufacturer:" + Build.MANUFACTURER);
        return Build.MANUFACTURER;
    }

    public static String getDeviceBrand() {
        Log.d(TAG, "getDeviceBrand:" + Build.BRAND);
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        Log.d(TAG, "DeviceModel:" + Build.MODEL);
        return Build.MODEL;
    }

    public static String getDeviceAndroidVersion() {
        Log.d(TAG, "AndroidVersion:" + Build.VERSION.RELEASE);
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceProduct() {
        Log.d(TAG, "getDeviceProduct:" + Build.PRODUCT);
        return Build.PRODUCT;
    }

    public static String getDeviceDevice() {
        Log.d(TAG, "DeviceDevice:" + Build.DEVICE);
        return Build.DEVICE;
    }

    // 注册&登录弹窗接入
    // 1.账号登出
    public static void doAccountLoginOffStatic() {
        // Hands logout straight to SdkBridge. No local state, such as m_DBTOnlineLoginState, is
        // reset here.
        SdkBridge.logout();
    }

    // 2.退出登录信息
    public static void serverLoginExitStatic() {
        SdkBridge.exitLogin();
    }

    // 3.登录回调
    public static void onServerNoUiLoginCallBack(String state, String errcode) {
        Log.d(TAG, "无UI登录回调 state:" + state + "   code" + errcode);
        // Only state reaches Unity, under the name OnLoginResultCallback. errcode goes to the log
        // and nowhere else.
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "OnLoginResultCallback", state);
    }

    // 4.登录状态
    public static int serverLoginStateStatic() {
        // Returns SdkBridge's login state directly. It is separate from the integer kept by
        // SetDBTOnlineLoginState.
        return SdkBridge.getLoginState();
    }

    // google云存档接入
    // google云存档 1.获取云存档数据
    public static void accountQuickLoadTotalGameSaveInfo() {
        Log.d(TAG, "存档对比 google pull ");
        // Pull and push both use the key "TotalGameData", so they address the same saved entry.
        // This method itself returns nothing to the caller.
        SdkBridge.fetchGameData("TotalGameData");
    }

    public static void accountQuickLoadTotalGameSaveInfoCallBack(int state, String valueInfo) {
        Log.d(TAG, "存档对比 google pull result state:" + state + "   valueInfo:" + valueInfo);
        // Only state 1 counts as success. Any other value, for example 0 or -1, sends the same
        // valueInfo string to OnFailedAccountGetTotalGameInfo.
        if (state == 1) {
            UnityPlayer.UnitySendMessage(UnityCallbackObject, "OnSuccessAccountGetTotalGameInfo", valueInfo);
        } else {
            UnityPlayer.UnitySendMessage(UnityCallbackObject, "OnFailedAccountGetTotalGameInfo", valueInfo);
        }
    }

    // google云存档 2.上传云存档数据
    public static void accountQuickSaveTotalGameInfo(String valueInfo) {
        Log.d(TAG, "存档对比 google push valueInfo=" + valueInfo);
        SdkBridge.uploadGameData("TotalGameData", valueInfo);
    }

    public static void accountQuickSaveTotalGameInfoCallBack(int result) {
        Log.d(TAG, "存档对比 google push result:" + result);
        // UnitySendMessage carries only strings, so the int result is sent as its decimal text; a
        // result of 1 becomes "1".
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "OnCompletePushArchiveToAccount", String.valueOf(result));
    }

    // dbt云存档接入
    // dbt云存档 1.获取云存档的数据
    public static void dbtQuickGetTotalGameSaveInfo() {
        // The lambda runs whenever CloudArchiveAgent reports back, so this method may return
        // before any data exists. The value logged and sent is the one delivered to the callback.
        CloudArchiveAgent.getInstance().getData("TotalGameData", (code, msg, key, value) -> {
            Log.d(TAG, "存档对比 dbt pull value=" + value);
            Log.d(TAG, "存档对比 dbt pull result code" + code + "   msg" + msg + "   k" + key);
            // On code 1 Unity gets the stored value. On any other code it gets msg instead, so the
            // failure handler receives message text, not save data.
            if (code == 1) {
                UnityPlayer.UnitySendMessage(UnityCallbackObject, "OnSuccessDbtGetTotalGameInfo", value);
            } else {
                UnityPlayer.UnitySendMessage(UnityCallbackObject, "OnFailedDbtGetTotalGameInfo", msg);
            }
        });
    }

    // dbt云存档 2.上传云存档的数据
    public static void dbtQuickSaveTotalGameInfo(String valueInfo) {
        Log.d(TAG, "存档对比 dbt push valueInfo=" + valueInfo);
        CloudArchiveAgent.getInstance().reportData("TotalGameData", valueInfo, (code, msg, k) -> {
            String outputInfo = "存档对比 dbt push Save Result: code=" + code + ", msg=" + msg + ", key=" + k;
            Log.d(TAG, outputInfo);
            // The code is sent on every outcome, so the Unity side must inspect it to tell success
            // from failure. msg and key only reach the log.
            UnityPlayer.UnitySendMessage(UnityCallbackObject, "OnCompletePushArchiveToDbt", String.valueOf(code));
        });
    }

    // dbt设备云存档功能 存数据
    public static void saveGameInfo(String inKey, String inSaveString) {
        // Unlike the TotalGameData variants, the caller picks the key here. The save result is
        // only logged, and nothing is sent to Unity.
        CloudArchiveAgent.getInstance().reportData(inKey, inSaveString, (code, msg, k) -> {
            String outputInfo = "dbt设备云存档功能 存数据 Save Result: code=" + code + ", msg=" + msg + ", key=" + k;
            Log.d(TAG, outputInfo);
        });
    }

    // dbt设备云存档功能 删数据
    public static void deleteGameInfo(String inKey) {
        // The deletion result is likewise only logged, with no message to Unity.
        CloudArchiveAgent.getInstance().deleteData(inKey, (code, msg, k) -> {
            String outputInfo = "dbt设备云存档功能 删数据 Delete Result: code=" + code + ", msg=" + msg + ", key=" + k;
            Log.d(TAG, outputInfo);
        });
    }

    // dbt设备云存档功能 获取数据
    public static void getGameSaveInfo(String inKey) {

        CloudArchiveAgent.getInstance().getData(inKey, (code, msg, k, v) -> {
            // The callback writes only msg to the error log. Code, key and value are not used, and
            // nothing is returned or sent to Unity.
            Log.e(TAG, "errorMsg:"+msg);
        });
    }

    // 在线参数获取接口
    public static String getOnlineParamByKey(String inKey) {
        // Returns whatever OnlineConfigManager gives for the key, unchanged, after logging the key
        // and value.
        String value = OnlineConfigManager.getConfigValue(inKey);
        Log.d(TAG, "getOnlineParamByKey:" + inKey + "   value:" + value);
        return value;
    }

    // APP用户行为分析用的方法
    public static void onNewEventOnlyOnce(String eventName) {
    }

    public static void onNewEvent(String eventName, String jsonProperties) {
        Log.d(TAG, "onNewEvent:" + eventName + " jsonProperties:" + jsonProperties);
        // Follows the same cached-Activity rule as the one-argument onNewEvent. jsonProperties is
        // handed over as a raw string and is not parsed here.
        StatisticHelper.trackEventWithParams(gameActivity, eventName, jsonProperties);
    }

    public static void flushCurrentUserInfo(String inJsonStr) {
        Log.d(TAG, "flushCurrentUserInfo:" + inJsonStr);
        // Passes the JSON text straight to StatisticHelper without parsing or checking it here.
        StatisticHelper.flushUserInfo(inJsonStr);
    }

    public static void onNewEventOnlyOnce(String eventName, String jsonProperties) {
    }

    private static String getJsonString(HashMap<String, Object> hashMap) {
        return new Gson().toJson(hashMap);
    }

    public static void onEvent(String eventName, String key, int value) {
    }

    public static void onEventOnlyOnce(String eventName, String key, int value) {
    }

    public static void onDuration(String eventName, String key, int value) {
    }
}
