/*
 * Connects the MAX mediation SDK to the PAG SDK for rewarded ads, which are loaded and shown as
 * PAG interstitials, and for bidding-signal collection. initialize starts the PAG SDK once per
 * process, using a static flag and a static status. collectSignal builds a bidding request, taking
 * the slot from the server's placement_ids bundle and a banner size for ad-view formats, and
 * returns the token. loadRewardedAd creates an InterstitialAdListener that stores the loaded ad in
 * a shared field, and showRewardedAd, which must follow a successful load, moves to the UI thread
 * before showing it. The listener turns PAG display, click, dismiss and error callbacks into MAX
 * rewarded callbacks, granting the reward on dismissal only after display was reported.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.utils.BundleUtils;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.bidding.PAGBiddingRequest;
import com.bytedance.sdk.openadsdk.api.init.PAGBidCallback;
import com.bytedance.sdk.openadsdk.api.init.PAGBidError;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ByteDanceMediationCustomAdapter extends MediationAdapterBase implements MaxRewardedAdapter, MaxSignalProvider {

    //region 变量

    private static final String MAX_EXCHANGE_ID = "105";
    /**
     * Shared by all adapter instances and read by later initialize calls to report the first
     * call's outcome. It stays INITIALIZING until the PAG callback fires.
     */
    private static MaxAdapter.InitializationStatus status;
    /**
     * Set by the first initialize call and never reset, so initialization is attempted once per
     * process whatever its result.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();

    /**
     * True only from onAdShowed until the next show or error, and onAdDismissed grants the reward
     * only while it is true. It is volatile so that writes made in SDK callbacks are visible to
     * the other methods.
     */
    private volatile boolean canReportVideoComplete = false;


    /**
     * Holds the most recently loaded ad. A new load overwrites it and onDestroy clears it.
     */
    private PAGInterstitialAd interstitialAd;
    /**
     * Replaced on each loadRewardedAd. showInterstitialAd attaches this same object as the
     * interaction listener, so load and show callbacks both reach the MAX listener passed to the
     * latest load.
     */
    private InterstitialAdListener interstitialAdListener;

    private String videoZoneId;
    private String videoUnionId;

    public ByteDanceMediationCustomAdapter(final AppLovinSdk sdk) {
        super(sdk);
        log("构建 ByteDanceMediationCustomAdapter");
    }

    /**
     * 创建AdConfig数据
     */
    private String createAdConfigData(final Bundle aServerParameters, final Boolean shouldRemoveHybridAttribution) {
        // Builds a JSON array of name/value pairs for PAG user data. With
        // shouldRemoveHybridAttribution true, as in initialize, it holds only mediation and
        // adapter_version; with false, as in loadRewardedAd, it adds hybrid_id taken from the
        // server's event_id. For example, version 7.1.0.8.0 yields the pair
        // {"name":"adapter_version","value":"7.1.0.8.0"}.
        String adapterVersion = getAdapterVersion();
        if (shouldRemoveHybridAttribution) {
            return String.format("[{\"name\":\"mediation\",\"value\":\"MAX\"},{\"name\":\"adapter_version\",\"value\":\"%s\"}]", adapterVersion);
        } else {
            String hybridId = BundleUtils.getString("event_id", aServerParameters);
            return String.format("[{\"name\":\"mediation\",\"value\":\"MAX\"},{\"name\":\"adapter_version\",\"value\":\"%s\"},{\"name\":\"hybrid_id\",\"value\":\"%s\"}]", adapterVersion, hybridId);
        }
    }

    /**
     * 创建竞价Token请求
     */
    private PAGBiddingRequest createBiddingRequestWithParameters(final MaxAdapterSignalCollectionParameters parameters, final Context context) {
        PAGBiddingRequest biddingRequest = new PAGBiddingRequest();
        // Only ad-view formats get a banner size. Adaptive sizing is requested only when the local
        // extra adaptive_banner is the String "true" in any letter case; a Boolean true does not
        // count.
        if (parameters.getAdFormat().isAdViewAd()) {
            Object isAdaptiveBannerObj = parameters.getLocalExtraParameters().get("adaptive_banner");
            boolean isAdaptiveBanner = isAdaptiveBannerObj instanceof String && "true".equalsIgnoreCase((String) isAdaptiveBannerObj);
            biddingRequest.setBannerSize(toPAGBannerSize(parameters.getAdFormat(), isAdaptiveBanner, parameters, context));
        }
        biddingRequest.setAdxId(MAX_EXCHANGE_ID);
        String adUnitId = parameters.getAdUnitId();
        // placement_ids maps MAX ad unit IDs to PAG slot IDs. A missing bundle falls back to
        // empty, so the lookup yields null and only a log line is written. Without a valid ad unit
        // ID no lookup happens, and the request is returned without a slot in either case.
        Bundle placementIds = BundleUtils.getBundle("placement_ids", Bundle.EMPTY, parameters.getServerParameters());
        if (AppLovinSdkUtils.isValidString(adUnitId)) {
            String slotId = placementIds.getString(adUnitId);
            if (AppLovinSdkUtils.isValidString(slotId)) {
                biddingRequest.setSlotId(slotId);
            } else {
                log("No valid slot ID found during signal collection");
            }
        }
        return biddingRequest;
    }

    private PAGBannerSize getAdaptiveAdSize(final MaxAdapterParameters parameters, final Context context) {
        // Inline adaptive views use the configured maximum height when it is positive, and
        // otherwise the PAG inline size for the current orientation. All other adaptive views get
        // an anchored adaptive size, and the width always comes from getAdaptiveAdViewWidth.
        int adaptiveAdViewWidth = getAdaptiveAdViewWidth(parameters, context);
        if (isInlineAdaptiveAdView(parameters)) {
            int maximumHeight = getInlineAdaptiveAdViewMaximumHeight(parameters);
            if (maximumHeight > 0) {
                return PAGBannerSize.getInlineAdaptiveBannerAdSize(adaptiveAdViewWidth, maximumHeight);
            }
            return PAGBannerSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, adaptiveAdViewWidth);
        }
        return PAGBannerSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adaptiveAdViewWidth);
    }

    private Context getContext(@Nullable final Activity activity) {
        // Prefers the activity's application context and falls back to the adapter's
        // getApplicationContext when no activity is given.
        return activity != null ? activity.getApplicationContext() : getApplicationContext();
    }

    private PAGBannerSize toPAGBannerSize(final MaxAdFormat adFormat, final boolean isAdaptiveBanner, final MaxAdapterParameters parameters, final Context context) {
        // Adaptive sizing applies only when it was requested and isAdaptiveAdViewFormat accepts
        // the format. Otherwise fixed sizes are used: BANNER 320x50, LEADER 728x90 and MREC
        // 300x250. Any other format throws IllegalArgumentException, which propagates out of
        // collectSignal.
        if (isAdaptiveBanner && isAdaptiveAdViewFormat(adFormat, parameters)) {
            return getAdaptiveAdSize(parameters, context);
        }
        if (adFormat == MaxAdFormat.BANNER) {
            return PAGBannerSize.BANNER_W_320_H_50;
        }
        if (adFormat == MaxAdFormat.LEADER) {
            return PAGBannerSize.BANNER_W_728_H_90;
        }
        if (adFormat != MaxAdFormat.MREC) {
            throw new IllegalArgumentException("Unsupported ad view ad format: " + adFormat.getLabel());
        }
        return PAGBannerSize.BANNER_W_300_H_250;
    }

    @Override
    public void collectSignal(final MaxAdapterSignalCollectionParameters parameters, final Activity activity, final MaxSignalCollectionListener callback) {
        log("Collecting signal...");
        Context context = getContext(activity);
        // Both callbacks forward to the MAX listener; on failure only the PAG error message is
        // passed on.
        PAGSdk.getBiddingToken(context, createBiddingRequestWithParameters(parameters, context), new PAGBidCallback() {

            @Override
            public void onBiddingTokenCollected(String bidBodyToken) {
                log("Signal collection successful");
                callback.onSignalCollected(bidBodyToken);
            }

            @Override
            public void onBiddingTokenFailed(PAGBidError error) {
                log("Signal collection failed with error: " + error);
                callback.onSignalCollectionFailed(error.getMessage());
            }
        });
    }

    @Override
    public String getAdapterVersion() {
        // Reported to MAX and also embedded as adapter_version in the PAG user data.
        return "7.1.0.8.0";
    }

    @Override
    public String getSdkVersion() {
        return PAGSdk.getSDKVersion();
    }

    /**
     * 将广告联盟错误码转换为MAX错误
     */
    private static MaxAdapterError toMaxError(int networkCode, String networkMessage) {
        // Starts from UNSPECIFIED, so any unlisted code, such as 40026, stays UNSPECIFIED. The
        // result keeps MAX's code and message and carries the PAG code and message alongside; for
        // example, 20001 with message "no ad" becomes NO_FILL with network code 20001.
        MaxAdapterError adError = MaxAdapterError.UNSPECIFIED;
        switch (networkCode) {
            case 20000:
                // The success code must never reach this method; passing it throws instead of
                // returning an error.
                throw new IllegalStateException("Returned error code for success");
            case 20001:
                adError = MaxAdapterError.NO_FILL;
                break;
            case -11:
                adError = MaxAdapterError.AD_EXPIRED;
                break;
            case -2:
                adError = MaxAdapterError.NO_CONNECTION;
                break;
            case -12:
            case -10:
            case -9:
            case -8:
            case -7:
            case -6:
            case -5:
            case -4:
            case -3:
            case -1:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 40000:
            case 40001:
            case 40002:
            case 40003:
            case 40004:
            case 40005:
            case 40006:
            case 40007:
            case 40008:
            case 40009:
            case 40010:
            case 40011:
            case 40012:
            case 40013:
            case 40014:
            case 40015:
            case 40016:
            case 40017:
            case 40018:
            case 40019:
            case 40020:
            case 40021:
            case 40022:
            case 40023:
            case 40024:
            case 40025:
            case 40029:
            case 50001:
            case 60001:
            case 60002:
            case 60007:
                // Every listed code maps to INVALID_CONFIGURATION: the negative codes -12 to -3
                // and -1, 101 to 107, 40000 to 40025, 40029, 50001, 60001, 60002 and 60007.
                adError = MaxAdapterError.INVALID_CONFIGURATION;
                break;
            default:
                break;
        }
        return new MaxAdapterError(adError.getErrorCode(), adError.getErrorMessage(), networkCode, networkMessage);
    }

    //endregion

    //region 方法

    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters, final Activity aActivity, final OnCompletionListener onCompletionListener) {
        // compareAndSet lets only the first caller start the SDK. Each later caller is answered at
        // once with the current static status, which may still be INITIALIZING.
        if (initialized.compareAndSet(false, true)) {
            status = InitializationStatus.INITIALIZING;
            Bundle serverParameters = parameters.getServerParameters();
            log("Initializing SDK with app id: " + serverParameters.getString("app_id") + "...");
            final PAGConfig.Builder builder = new PAGConfig.Builder();
            // The user data set at init omits hybrid_id; loadRewardedAd later replaces it with a
            // version that includes it.
            builder.setUserData(createAdConfigData(serverParameters, true));
            Boolean hasUserConsent = parameters.hasUserConsent();
            // Consent is passed as 1 or 0 only when MAX knows it; null leaves the setting
            // untouched.
            if (hasUserConsent != null) {
                builder.setPAConsent(hasUserConsent ? 1 : 0);
            }
            Boolean doNotSell = parameters.isDoNotSell();
            if (doNotSell != null) {
                builder.setPAConsent(!doNotSell ? 1 : 0);
            }
            builder.appId(serverParameters.getString("app_id"));
            // The callback updates the shared status before notifying, so callers arriving
            // afterwards receive the final result. On failure, PAG's message is passed on to MAX.
            PAGSdk.init(getContext(aActivity), builder.build(), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    status = InitializationStatus.INITIALIZED_SUCCESS;
                    onCompletionListener.onCompletion(status, null);
                }

                @Override
                public void fail(int code, String message) {
                    log("SDK failed to initialize with error: " + code + " " + message);
                    status = InitializationStatus.INITIALIZED_FAILURE;
                    onCompletionListener.onCompletion(status, message);
                }
            });
        } else {
            log("attempted initialization already - marking initialization as completed");
            onCompletionListener.onCompletion(status, null);
        }
    }

    @Override
    public void loadRewardedAd(final MaxAdapterResponseParameters parameters, final Activity aActivity, final MaxRewardedAdapterListener aListener) {
        // The PAG code ID comes from MAX's third-party placement ID. It is used both for the load
        // and as the tag in log lines.
        String zoneId = parameters.getThirdPartyAdPlacementId();
        videoZoneId = zoneId;
        videoUnionId = parameters.getAdUnitId();
        //设置AdConfig数据
        PAGConfig.setUserData(createAdConfigData(parameters.getServerParameters(), false));
        //创建广告请求
        Map<String, Object> mapExt = new HashMap<>();
        // user_id is always sent as an empty string in the request's extra info.
        mapExt.put("user_id", "");//用户ID
        final PAGInterstitialRequest adRequest = new PAGInterstitialRequest();
        adRequest.setExtraInfo(mapExt);

        // A fresh listener per load binds this load's MAX listener, and it also serves as the
        // interaction listener for the next show.
        interstitialAdListener = new InterstitialAdListener(zoneId, aListener);
        PAGInterstitialAd.loadAd(zoneId, adRequest, interstitialAdListener);
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        // Clears both references, so a new loadRewardedAd is needed before another show.
        interstitialAdListener = null;
        interstitialAd = null;
    }

    @Override
    @Nullable
    public Boolean shouldLoadAdsOnUiThread(final MaxAdFormat format) {
        // Loading may run off the UI thread, while showing is asked to run on it; showRewardedAd
        // still checks the thread itself.
        return Boolean.FALSE;
    }

    @Override
    @Nullable
    public Boolean shouldShowAdsOnUiThread(final MaxAdFormat format) {
        return Boolean.TRUE;
    }

    @Override
    public void showRewardedAd(final MaxAdapterResponseParameters parameters, final Activity aActivity, final MaxRewardedAdapterListener aListener) {
        log("showRewardedAd");
        //激励视频需要在UI线程展示
        if (isMainThread()) {
            showInterstitialAd(parameters, aActivity, aListener);
        } else {
            // Off the main thread the show is posted to the activity's UI thread. With no
            // activity, or one that is finishing, the method returns without any MAX callback.
            if (aActivity == null || aActivity.isFinishing()) return;
            aActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInterstitialAd(parameters, aActivity, aListener);
                }
            });
        }
    }

    private boolean isMainThread() {
        // True when the calling thread's looper is the main looper. A thread without a looper gets
        // null and counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }


    private void showInterstitialAd(final MaxAdapterResponseParameters parameters, Activity aActivity, MaxRewardedAdapterListener aListener) {
        final String zoneId = parameters.getThirdPartyAdPlacementId();
        // Reward settings are taken from this show's parameters before the ad appears, and
        // onAdDismissed reads them back through getReward.
        configureReward(parameters);
        log("Showing showRewardedAd interstitial ad for code id \"" + zoneId + "\"...");
        // The interaction listener is attached here rather than at load time, using the listener
        // created by the most recent load.
        interstitialAd.setAdInteractionListener(interstitialAdListener);
        // Reset before showing so that a reward can only follow this show's onAdShowed.
        canReportVideoComplete = false;
        interstitialAd.show(aActivity);
    }

    //endregion

    /**
     * 广告加载监听器类
     */
    private class InterstitialAdListener implements PAGInterstitialAdLoadListener, PAGInterstitialAdInteractionListener {
        /**
         * Used only to tag log lines.
         */
        private final String codeId;
        private final MaxRewardedAdapterListener listener;

        public InterstitialAdListener(String codeId, MaxRewardedAdapterListener aListener) {
            this.codeId = codeId;
            listener = aListener;
        }

        /**
         * 点击回调
         */
        @Override
        public void onAdClicked() {
            log("Rewarded Interstitial ad clicked: " + codeId);
            listener.onRewardedAdClicked();
        }

        @Override
        public void onAdDismissed() {
            log("Rewarded  ad hidden: " + codeId);
            // The reward is sent before onRewardedAdHidden, and only if onAdShowed ran for this
            // show. shouldAlwaysRewardUser is only logged here.
            if (canReportVideoComplete) {
                final MaxReward reward = getReward();
                log("Rewarded user with reward: " + reward.toString());
                log("Rewarded ad shouldAlwaysRewardUser : " + shouldAlwaysRewardUser());
                listener.onUserRewarded(reward);
            }
            listener.onRewardedAdHidden();
        }

        /**
         * 显示回调
         */
        @Override
        public void onAdShowed() {
            log("Rewarded Interstitial ad displayed: " + codeId);
            listener.onRewardedAdDisplayed();
            // Set after MAX is told of the display; this is what enables the reward on dismissal.
            canReportVideoComplete = true;
        }

        /**
         * 广告加载失败回调
         */
        @Override
        public void onError(int code, String message) {
            // Reports a load failure with the mapped error. Clearing the flag also blocks a reward
            // on any later dismissal until the next display.
            canReportVideoComplete = false;
            MaxAdapterError maxError = toMaxError(code, message);
            log("Rewarded Interstitial ad (" + codeId + ") failed to load with error: " + maxError);
            listener.onRewardedAdLoadFailed(maxError);
        }


        /**
         * 广告加载成功回调
         */
        @Override
        public void onAdLoaded(PAGInterstitialAd aAd) {
            // A null ad is treated as no fill rather than as a successful load.
            if (aAd == null) {
                log("Rewarded Interstitial ad(" + codeId + ") NO FILL'd");
                listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
                return;
            }
            log("Rewarded Interstitial ad loaded: " + codeId);
            // Shared field, so the most recently loaded ad is the one showInterstitialAd shows.
            interstitialAd = aAd;
            listener.onRewardedAdLoaded();
        }
    }
}
