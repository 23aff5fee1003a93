/*
 * Sets up the app at process start. It builds nine service base URLs from the domain group and
 * domain name in SDKID and logs them. It then passes them to the statistics SDK, the cloud-archive
 * agent and the online-config manager. The online-config callback tells Unity to initialize ads
 * through the running CustomUnityPlayerActivity.
 */
package com.unity3d.player;

import android.app.Application;
import android.util.Log;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import app.config.AppInfo;
import app.config.Sdk;
import app.device2.StatisticHelper;
import cloud.zenvador.CloudArchiveAgent;
import online.torranor.OnlineConfigManager;

public class GameApplication extends Application {
    /**
     * These stay empty until onCreate builds them, and initSDK reads them.
     */
    public String NDSUrl = "";
    public String configUrl = "";
    public String payHostUrl = "";
    public String rankUserLoginHostUrl = "";
    public String loginHostUrl = "";
    public String uattHostUrl = "";
    public String cloudArchiveHostUrl = "";
    public String cdnArchiveUrl = "";
    public String feedbackHostUrl = "";
    /**
     * Copied from StatisticHelper once its init has run, and static so that code without the
     * Application instance can read it.
     */
    public static StatisticHelper.ChannelInfo channelInfo;

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/unity3d/player/GameApplication;->onCreate()V");
        // Called before super.onCreate, so the hook runs ahead of the rest of the app's startup.
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();

        NDSUrl = "https://event-" + SDKID.domainGroup + "." + SDKID.domainName+":8607";
        configUrl = "https://config-" + SDKID.domainGroup + "." + SDKID.domainName+":8608";
        payHostUrl = "https://payverify-" + SDKID.domainGroup + "." + SDKID.domainName+":8640";
        rankUserLoginHostUrl = "https://login-" + SDKID.domainGroup + "." + SDKID.domainName+":8603";
        loginHostUrl = "https://login-" + SDKID.domainGroup + "." + SDKID.domainName+":8603";
        uattHostUrl = "https://cloudarchive-" + SDKID.domainGroup + "." + SDKID.domainName+":8637";
        cloudArchiveHostUrl = "https://cloudarchive-" + SDKID.domainGroup + "." + SDKID.domainName+":8637";
        cdnArchiveUrl = "https://cdn-archive-" + SDKID.domainGroup + "." + SDKID.domainName;
        feedbackHostUrl = "https://feedback-" + SDKID.domainGroup + "." + SDKID.domainName+":8611";

        Log.d("打印URL NDSUrl：",NDSUrl);
        Log.d("打印URL configUrl：",configUrl);
        Log.d("打印URL payHostUrl",payHostUrl);
        Log.d("打印URL rankUserLoginHostUrl",rankUserLoginHostUrl);
        Log.d("打印URL loginHostUrl",loginHostUrl);
        Log.d("打印URL uattHostUrl",uattHostUrl);
        Log.d("打印URL cloudArchiveHostUrl",cloudArchiveHostUrl);
        Log.d("打印URL cdnArchiveUrl",cdnArchiveUrl);
        Log.d("打印URL feedbackHostUrl",feedbackHostUrl);

        // Runs after the URLs are built, because the AppInfo builder reads them.
        initSDK();
    }

    /**
     * Order matters: Sdk.init must finish before the cloud-archive agent, which takes its app id
     * from Sdk.getAppId().
     */
    private void initSDK() {
        AppInfo appInfo = new AppInfo.AppInfoBuilder()
                .setConfigUrl(configUrl)
                .setEventStatHost(NDSUrl)
                .setUserStatHost(NDSUrl)
                .setPayHostUrl(payHostUrl)
                .setRankUserLoginHostUrl(rankUserLoginHostUrl)
                .setLoginHostUrl(loginHostUrl)
                .setUattHostUrl(uattHostUrl)
                .setCloudArchiveHostUrl(cloudArchiveHostUrl)
                .setCdnArchiveUrl(cdnArchiveUrl)
                .setFeedbackHostUrl(feedbackHostUrl)
                .build();


        // Debug mode is turned on here for every build.
        Sdk.init(new Sdk.ConfigBuilder()
                .setAppContext(this)
                .setInfo(appInfo)
                .setAppId(SDKID.DBTId)
                .setDebugEnabled(true)
                .build());
        CloudArchiveAgent.getInstance().init(this, cloudArchiveHostUrl, cdnArchiveUrl, Sdk.getAppId());

        // The same InitAdsMethod message is sent whatever error code arrives, so Unity is told
        // both when the config load fails and when it succeeds.
        OnlineConfigManager.init(new OnlineConfigManager.ConfigCallback().setListener((errorCode) -> {
            Log.d("OnlineConfig", " error code: " + errorCode);

            // A result that arrives before the activity's onCreate has no Unity player to tell.
            if (CustomUnityPlayerActivity.currentActivity != null) CustomUnityPlayerActivity.currentActivity.mUnityPlayer.UnitySendMessage("GameConfig", "InitAdsMethod", "");
        }));

        OnlineConfigManager.getInstance().startRefresh();
        StatisticHelper.init();
        // Read only after StatisticHelper.init, so the static field receives the value that init
        // produced.
        channelInfo = StatisticHelper.channelInfo;
    }
}
