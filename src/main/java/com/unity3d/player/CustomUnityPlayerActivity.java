/*
 * Manages the Unity game's main activity: it gathers user-messaging consent, starts the TradPlus
 * ad SDK, and shows a full-screen splash ad inside a FrameLayout it adds over the game. onCreate
 * loads the stored consent flag and runs the consent flow, and every branch of that flow ends in
 * initTradPlusSDK. The splash is created only once both that SDK start and SetCanInitSplash have
 * happened, in either order. After creation it is reloaded when the window loses focus and shown
 * again in onStart. Flags shared between lifecycle methods, ad callbacks and a timer thread decide
 * when a splash may appear, with a 20-second gap between shows.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;
import com.valdarix.plug.unity.VALDARIXPlug;
import com.facebook.ads.AdSettings;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.tencent.bugly.crashreport.CrashReport;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.common.serialization.JSONException;
import com.tradplus.ads.common.serialization.JSONObject;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.splash.SplashAdListener;
import com.tradplus.ads.open.splash.TPSplash;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CustomUnityPlayerActivity extends UnityPlayerActivity {
    private static final String TAG = "UnitySplash";
    /**
     * Set in onCreate and static so that GameApplication's config callback can reach the running
     * activity's Unity player; it is null until the first onCreate.
     */
    public static CustomUnityPlayerActivity currentActivity;

    private Vibrator vibrator;

    /**
     * Set when a splash is shown and cleared in onAdClosed, so onStart never starts a second
     * splash while one is on screen.
     */
    private boolean isShowingSpAd = false;
    boolean isUseTestDeivce = false;

    public static Boolean ispangleSpAdReady = false;
    public boolean isPlayingRewardAdOrInsertAd = false;    //正在播放激励广告/插屏广告时，不展示开屏广告

    /**
     * Lets the first splash that loads after InitSplash show at once; InitSplash sets it to true
     * and the first show sets it to false.
     */
    Boolean isFirstOpen = true;
    /**
     * Becomes true only at the end of initTradPlusSDK; until then onStart and onWindowFocusChanged
     * skip all splash work.
     */
    Boolean tpIsInit = false;

    FrameLayout frameLayout;
    TPSplash tpSplash;

    Timer splashTimer = null;


    /**
     * Cooldown flag that StartSplashTimer turns off and its timer task turns on again 20 seconds
     * later.
     */
    Boolean needShowSplashAd = true;
    Boolean isFirstGame = true;
    SharedPreferences sharedPreferences;
    boolean authorization = false;

    boolean isUseEEA = false;

    boolean isResetUMP = false;

    private ConsentInformation consentInformation;

    /**
     * True when ads start after a consent form or a failed consent update; initTradPlusSDK then
     * also tells Unity to initialize its ads.
     */
    boolean delayInitAds = false;
    /**
     * Set when stored consent already allows ads at startup, so that the later consent callbacks
     * do not start the SDK a second time.
     */
    boolean isBreakUMP = false;

    /**
     * Set by SetCanInitSplash; the splash is created only when this and tpIsInit are both true.
     */
    public Boolean isCanInitSplash = false;
    public Boolean isInitSplash = false;  //是否初始化启动页


    /**
     * Returns the package's versionCode as a string, or "0" when the package lookup fails.
     */
    public static String getVersionCode(Context ctx) {
        int code = 0;
        try {
            code = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 获取失败时返回 0
        }
        return "" + code;
    }

    /**
     * Must run before InitUMPSDK, which writes through the sharedPreferences field loaded here.
     */
    void UMPLocalData() {
        sharedPreferences = getSharedPreferences("MyUMPState", Context.MODE_PRIVATE);

        authorization = sharedPreferences.getBoolean("authorization", false);
    }


    /**
     * Requests a consent update, then starts ads on exactly one of several paths: at once from
     * stored consent, directly when GDPR does not apply, after the consent form closes, or after
     * the update fails.
     */
    private void InitUMPSDK() {
        if (isUseTestDeivce && isUseEEA) {
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(CustomUnityPlayerActivity.this).addTestDeviceHashedId("DB8D7D61B4513010DE900DDA317F8A8D")
                    // Check your logcat output for the hashed device ID e.g.
                    // "Use new ConsentDebugSettings.Builder().addTestDeviceHashedId("ABCDEF012345")
                    // to get test ads on this device" or "Use
                    // RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("ABCDEF012345"))
                    // to get test ads on this device."
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA).build();
        }

        // Set tag for under age of consent. false means users are not under age
// of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Both callbacks run after the request completes, which can be later than the
        // canRequestAds check below, so each one first checks isBreakUMP.
        consentInformation.requestConsentInfoUpdate(this, params, () -> {
            // The consent information state was updated.
            // You are now ready to check if a form is available.

            // 已在 canRequestAds 分支初始化过广告时不再处理
            if (isBreakUMP) {
                return;
            }

            if (!CheckGdpr()) {
                Log.d(TAG, String.format("InitUMPSDK,不需要处理UMP逻辑,直接初始化广告"));
                initTradPlusSDK();
                return;
            }

            UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {
                delayInitAds = true;
                initTradPlusSDK();
            });
        }, formError -> {
            // A failed consent update still starts ads, with the same delayed Unity notification,
            // unless the canRequestAds branch has already started them.
            if (isBreakUMP) {
                return;
            }
            delayInitAds = true;
            Log.d(TAG, String.format("InitUMPSDK，展示失败2 %s:%s", formError.getErrorCode(), formError.getMessage()));
            initTradPlusSDK();
        });


        // 之前已可请求广告时直接初始化广告
        if (consentInformation.canRequestAds()) {
            // This check runs right after the request is sent and reads the consent already
            // stored, so a returning user who allowed ads starts them without waiting for the
            // callbacks.
            isBreakUMP = true;
            Log.d(TAG, String.format("InitUMPSDK，之前请求过，直接展示广告"));
            initTradPlusSDK();
            // Tradplus 初始化
        }

        if (isResetUMP) {
            consentInformation.reset();
        }

        // Records that the consent flow has run, even on the paths where no form was shown.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isAuthorizationShowed", true);
        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before the consent flow so that callbacks arriving from the application class
        // can find this activity.
        currentActivity = this;

        UMPLocalData();
        InitUMPSDK();

        initBugly();
        PayServerCheck.OnInit(this.getApplicationContext());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VALDARIXPlug.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The vibrator is fetched on every start; doVibrator relies on it having been set here.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        if (!tpIsInit) {
            return;
        }

        // Shows a splash that is already loaded when the app returns to the foreground. Example: a
        // splash shown 10 seconds earlier leaves needShowSplashAd false, so this block is skipped
        // until the 20-second timer sets it back to true.
        if (tpSplash != null && tpSplash.isReady() && !isShowingSpAd && !isPlayingRewardAdOrInsertAd && needShowSplashAd && isFirstGame && !UnityCallAndroid.IsVIP && isCanInitSplash) {
            frameLayout.setVisibility(View.VISIBLE);
            tpSplash.showAd();
            isShowingSpAd = true; //同一时间只使用一个开屏广告
            StartSplashTimer();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!tpIsInit) {
            return;
        }
        // Preloads a new splash into the same container when focus is lost, so it can be ready by
        // the time onStart checks isReady.
        if (isCanInitSplash && !hasFocus && !tpSplash.isReady()) {
            tpSplash.loadAd(frameLayout);
        }
    }

    /**
     * Works with either call order: if the SDK is already started, the splash is created here;
     * otherwise initTradPlusSDK creates it later. isInitSplash prevents a second creation.
     */
    public void SetCanInitSplash() {
        isCanInitSplash = true;

        if (!isInitSplash&&tpIsInit) {
           isInitSplash = true;
            InitSplash();   // 初始化开屏广告
        }
    }

    public void SetIsFirstOpen() {
        isFirstOpen = false;
    }

    private void SetFirstGameData() {
    }

    /**
     * Creates the splash ad, adds a full-screen container to the window, sets the ad's callbacks
     * and starts the first load.
     */
    public void InitSplash() {
        tpSplash = new TPSplash(this, SDKID.TpSpId);


        Map<String, Object> localMap = new HashMap<>();
        localMap.put("Admob_Direction", 1);
        GlobalTradPlus.getInstance().setUserLoadParam(SDKID.TpSpId, localMap);
        frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The view is added on the UI thread, as Android requires; the rest of this method runs on
        // the caller's thread.
        runOnUiThread(() -> addContentView(frameLayout, frameLayout.getLayoutParams()));
        isFirstOpen = true;
        tpSplash.setAdListener(new SplashAdListener() {
            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {

                Log.i("UnitySplash", "onAdClicked: ");
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                Log.i("UnitySplash", "onAdClosed: ");
                isShowingSpAd = false;
                // Emptying the container removes the ad's view so that it no longer covers the
                // game.
                frameLayout.removeAllViews();
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                Log.i("UnitySplash", "onAdImpression: ");
            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                Log.i("UnitySplash", "onAdLoadFailed: " + tpAdError.getErrorMsg());
                Log.i("UnitySplash", "onAdLoadFailed: " + tpAdError.getErrorCode());
                //splash 加载失败
            }

            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                Log.i("UnitySplash", "splashonAdLoaded: ");
                //如果当前正在播放激励广告，则不显示开屏广告
                if (isFirstOpen && !isPlayingRewardAdOrInsertAd && needShowSplashAd && isFirstGame && !UnityCallAndroid.IsVIP) {
                    isFirstOpen = false;
                    tpSplash.showAd();
                    isShowingSpAd = true;
                    StartSplashTimer();
                }
                SetFirstGameData();

            }
        });
        // Every load passes frameLayout, the container in the window where the splash shows.
        tpSplash.loadAd(frameLayout);
    }
    /// 检查网络连接
    public boolean IsNetworkConnected() {
        // Returns false when there is no active network, and otherwise whether that network is
        // available.
        ConnectivityManager manager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // 判断是否存在可用的网络连接
        if (info != null) {
            // 判断可用的网络连接是否可用
            return info.isAvailable();
        }
        return false;
    }

    /**
     * Package-level helpers that let other classes read or change this instance's private state
     * without making it public.
     */
    static Vibrator getVibrator(CustomUnityPlayerActivity instance) {
        return instance.vibrator;
    }

    static void setShowingSpAd(CustomUnityPlayerActivity instance, boolean value) {
        instance.isShowingSpAd = value;
    }

    static void triggerSetFirstGameData(CustomUnityPlayerActivity instance) {
        instance.SetFirstGameData();
    }

    public void IsPlayingRewardAdOrInsertAd(boolean whetherIs) {
       isPlayingRewardAdOrInsertAd = whetherIs;
    }

    /**
     * Posts the vibration to the UI thread. On API 26 and later it uses a one-shot effect with
     * amplitude 10 on the 1 to 255 scale; older versions pass only the duration.
     */
    public void doVibrator(final long ms) {

        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              if (vibrator.hasVibrator()) {
                                  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                      vibrator.vibrate(VibrationEffect.createOneShot(ms, 10));
                                  } else {
                                      vibrator.vibrate(ms);
                                  }
                              }
                          }
                      }

        );
    }

    /**
     * Blocks splash shows for 20 seconds after each show. Example: a show at t=0 cancels any
     * earlier timer, so needShowSplashAd becomes true again only at t=20s, even if an earlier show
     * had its own timer still running.
     */
    public void StartSplashTimer() {
        needShowSplashAd = false;

        if (splashTimer !=null){
            splashTimer.cancel();
            splashTimer = null;

        }


        // A daemon timer, so it does not keep the process alive; its task writes the flag from the
        // timer's own thread.
        splashTimer = new Timer(true);
        splashTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i("UnitySplash","Can Start TPSSSplash !!!!!!!!!!!!!!!");

                needShowSplashAd = true;
            }
        }, 20000);

    }

    /**
     * Sets up crash reporting with a callback that also forwards each crash as an event through
     * VALDARIXPlug.
     */
    public void initBugly(){
        // Bugly是一站式的应用质量管理平台，帮助开发者快速，便捷的找到应用崩溃信息，改进产品质量
        // 初始化
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                // This fixed pair is the map that is returned, so it is attached to every crash
                // report.
                map.put("Key", "Value");

                try {
                    JSONObject json_param = new JSONObject();
                    // Only the crash type is forwarded in the event; the error type, message and
                    // stack are not.
                    json_param.put("exception_type", crashType);

                    VALDARIXPlug.onNewEvent("app_exception", json_param.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 返回值会被SDK增加到 Crash 上报信息中。
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType,
                                                           String errorType,
                                                           String errorMessage,
                                                           String errorStack) {
                try {
                    // Returns the same extra bytes for every crash, or null if the encoding
                    // throws.
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });

        CrashReport.initCrashReport(getApplicationContext(), SDKID.BuglyId, false, strategy);
    }


    /**
     * A missing IABTCF_gdprApplies key counts as 0. The method therefore returns true only when
     * the stored value is 1 or UMP reports consent as REQUIRED. consentInformation must already be
     * set.
     */
    boolean CheckGdpr() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int gdprApplies = prefs.getInt("IABTCF_gdprApplies", 0);
        return gdprApplies == 1 || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
    }

    /**
     * Passes the stored TCF consent to the ad SDKs, and only when IABTCF_gdprApplies is 1.
     * Example: a purpose string of "1011" starts with '1', so 0 is passed to
     * setGDPRDataCollection; "0011" passes 1; an empty string passes nothing.
     */
    public void initTP_GDPR(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String addtlConsent = prefs.getString("IABTCF_AddtlConsent", "");
        String purposeConsents = prefs.getString("IABTCF_PurposeConsents", "");

        int gdprApplies = prefs.getInt("IABTCF_gdprApplies", 0);
        if (gdprApplies == 1) {
            if (!purposeConsents.isEmpty()) {
                char firstPurposeConsent = purposeConsents.charAt(0);
                boolean isConsentGiven = String.valueOf(firstPurposeConsent).equals("1");
                TradPlusSdk.setGDPRDataCollection(CustomUnityPlayerActivity.this, isConsentGiven ? 0 : 1);
            }
            //meta广告适配
            if (!TextUtils.isEmpty(addtlConsent) && addtlConsent.contains("89")) {
                AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 1, 1000);
            }
        }


    }

    /**
     * Starts ads on whichever consent path finishes first, then creates the splash if Unity
     * already allowed it.
     */
    public void initTradPlusSDK(){
        // Tells UnityCallAndroid that ads may now be initialized.
        UnityCallAndroid._canInitAds = true;
        initTP_GDPR();
        AppLovinSdk.getInstance(this).getSettings().setExtraParameter("disable_auto_retry_ad_formats", "BANNER,LEADER,MREC,INTER,REWARDED");
        TradPlusSdk.initSdk(CustomUnityPlayerActivity.this, SDKID.TpAppId);


        if (!isInitSplash&&isCanInitSplash) {
            isInitSplash = true;
            InitSplash();   // 初始化启动页
        }

        // Set after the splash check, so only a SetCanInitSplash call made after this point
        // creates the splash itself.
        tpIsInit = true;
        if (delayInitAds){
            Log.w("umpSDK","delayInitAds");
            // Tells the GameConfig object in Unity to run InitAdsMethod; this happens only on the
            // delayed-consent paths.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mUnityPlayer.UnitySendMessage("GameConfig", "InitAdsMethod", "");
                }
            }).start();
        }

    }

}
