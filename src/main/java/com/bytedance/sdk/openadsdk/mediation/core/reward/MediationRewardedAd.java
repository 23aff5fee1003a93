/*
 * Wraps a mediation ad manager as a single rewarded ad. loadAd waits for SDK initialization, then
 * builds the request, reward verifier, ad manager and revenue info, and loads; the outcome is
 * posted to the main thread. show takes one loaded session and installs an adapter callback that
 * turns adapter events into calls on both the app's listener and its callback. It then asks the
 * adapter to display the ad. The fields set in loadAd are shared by show, the callback and the
 * reward helpers, so show depends on a finished loadAd. The atomic flags limit showing to one call
 * and split first impressions and clicks from repeats.
 */
package com.bytedance.sdk.openadsdk.mediation.core.reward;

import android.app.Activity;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardItem;
import com.bytedance.sdk.openadsdk.mediation.common.AdError;
import com.bytedance.sdk.openadsdk.mediation.common.init.InitCallback;
import com.bytedance.sdk.openadsdk.mediation.common.reward.RewardResult;
import com.bytedance.sdk.openadsdk.mediation.core.cache.SessionCache;
import com.bytedance.sdk.openadsdk.mediation.core.cache.SessionRegistry;
import com.bytedance.sdk.openadsdk.mediation.core.load.manager.AdManager;
import com.bytedance.sdk.openadsdk.mediation.core.load.source.AdSource;
import com.bytedance.sdk.openadsdk.mediation.core.load.verify.RewardVerifier;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdSession;
import com.bytedance.sdk.openadsdk.mediation.core.model.RevenueInfo;
import com.bytedance.sdk.openadsdk.mediation.core.model.RewardAdRequest;
import com.bytedance.sdk.openadsdk.mediation.core.report.ReportUtil;
import com.bytedance.sdk.openadsdk.mediation.core.setup.AdConfigManager;
import com.bytedance.sdk.openadsdk.mediation.core.setup.AdLoadExecutor;
import com.bytedance.sdk.openadsdk.mediation.core.thread.MainThreadExecutor;
import com.bytedance.sdk.openadsdk.mediation.stats.event.AdTracker;
import com.bytedance.sdk.openadsdk.mediation.stats.record.ShowRecorder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediationRewardedAd extends PAGRewardedAd {

    /**
     * Set by the first show call and never cleared here, so each instance can be shown once.
     */
    private final AtomicBoolean showCalled = new AtomicBoolean(false);
    /**
     * Set by the first onAdShowed; later impressions are reported as repeats and not forwarded to
     * the app.
     */
    final AtomicBoolean adShown = new AtomicBoolean(false);
    /**
     * Set by the first click, so reportClick can tell the first click from repeats.
     */
    final AtomicBoolean adClicked = new AtomicBoolean(false);
    /**
     * Created in loadAd and null until then; show binds it to the shown session and
     * onAdReturnRevenue fills in the revenue.
     */
    RevenueInfo revenueInfo;
    /**
     * Receives showed, reward, reward-fail, click and dismiss events, but not show failures or
     * revenue.
     */
    PAGRewardedAdInteractionListener interactionListener;
    /**
     * Receives everything the listener gets, plus onAdShowFailed for every failed show path and
     * onAdReturnRevenue.
     */
    PAGRewardedAdInteractionCallback interactionCallback;
    /**
     * When needsVerify is true, rewards come from the verification result, and the adapter's own
     * reward event is skipped.
     */
    RewardVerifier rewardVerifier;
    AdManager adManager;
    /**
     * Built in loadAd and reused by every report made during show and reward handling.
     */
    RewardAdRequest mediationRequest;

    @Override
    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void loss(Double price, String reason, String winner) {

    }

    @Override
    public void win(Double price) {

    }

    @Nullable
    @Override
    public PAGRevenueInfo getPAGRevenueInfo() {
        try {
            return revenueInfo;
        } catch (Throwable t) {
            ReportUtil.logError(t);
            return new RevenueInfo("Rewarded");
        }
    }

    @Nullable
    @Override
    public PAGAdEcpmInfo getWinEcpm() {
        // Null until loadAd has created revenueInfo.
        PAGRevenueInfo revenue = getPAGRevenueInfo();
        if (revenue != null) {
            return revenue.getWinEcpm();
        }
        return null;
    }

    @Override
    public Object getExtraInfo(String key) {
        // Before loadAd this map is empty, so every key yields null.
        Map<String, Object> extraInfo = getMediaExtraInfo();
        if (extraInfo != null) {
            return extraInfo.get(key);
        }
        return null;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // Before loadAd revenueInfo is null; the exception is logged and an empty ArrayMap is
        // returned.
        try {
            return revenueInfo.getExtras();
        } catch (Throwable t) {
            ReportUtil.logError(t);
            return new ArrayMap<>();
        }
    }

    @Override
    public void setAdInteractionCallback(PAGRewardedAdInteractionCallback callback) {
        this.interactionCallback = callback;
    }

    @Override
    public void show(@Nullable Activity activity) {
        // Null extras are stored on the session and passed on to the adapter unchanged.
        this.show(activity, null);
    }

    @Override
    public void show(@Nullable Activity activity, Map<String, Object> extras) {
        try {

            // State lock: reject duplicate show calls
            if (!showCalled.compareAndSet(false, true)) {
                ReportUtil.reportRepeatedShow(mediationRequest);
                ReportUtil.reportShowError((List<AdSession>) null, mediationRequest, new AdError(41008, "Please do not call ad display repeatedly"));
                if (this.interactionCallback != null) {
                    PAGErrorModel errorModel = new PAGErrorModel(41008, "Please do not call ad display repeatedly");
                    this.interactionCallback.onAdShowFailed(errorModel);
                }
                return;
            }

            adManager.setShowing(true);

            // Take an ad
            AdSession session = adManager.takeAd(false);
            // No usable session means nothing was loaded or it is gone; the failure is 40052 with
            // its standard message, and no show error is reported.
            if (session == null) {
                if (interactionCallback != null) {
                    interactionCallback.onAdShowFailed(new PAGErrorModel(40052, AdError.messageFor(40052)));
                }
                return;
            }

            // Check ad type
            PAGMBaseAd pagmBaseAd = session.getAd();
            // The session's ad must be a rewarded adapter ad, because the callback below is
            // attached to PAGMRewardAd; any other type fails with 41009.
            if (!(pagmBaseAd instanceof PAGMRewardAd)) {
                ReportUtil.reportShowError((List<AdSession>) null, mediationRequest, new AdError(41009, "advertising failed, wrong ad type"));
                if (interactionCallback != null) {
                    interactionCallback.onAdShowFailed(new PAGErrorModel(41009, "advertising failed, wrong ad type"));
                }
                return;
            }

            // Track session and report show
            session.setExtras(extras);
            SessionRegistry.getInstance().register(session);
            ReportUtil.reportShow(session, mediationRequest, false);

            // Set up callback for all ad lifecycle events
            PAGMRewardAd pagmRewardAd = (PAGMRewardAd) pagmBaseAd;
            // The callback is installed before showAd so that events fired during showAd itself
            // reach this wrapper.
            pagmRewardAd.pagmRewardAdCallback = new PAGMRewardAdCallback() {
                @Override
                public void onAdShowed() {

                    // Mark the session as shown
                    session.markShown(true);

                    if (adShown.compareAndSet(false, true)) {
                        // First impression, start impression tracking
                        ReportUtil.reportShowed(session, mediationRequest, false);
                        ShowRecorder.getInstance().recordImpression(mediationRequest.getAdId());

                        // Start reward verification
                        if (rewardVerifier.needsVerify()) {
                            // The result callback is passed first and the request and session
                            // second; each result is handled on the main thread by handleReward
                            // and then reportRewardError.
                            rewardVerifier.verify(
                                    new RewardVerifier.VerifyCallback() {
                                        @Override
                                        public void onResult(RewardResult result) {
                                            MainThreadExecutor.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    handleReward(result);
                                                    reportRewardError(result, session);
                                                }
                                            });
                                        }
                                    }
                            );
                            rewardVerifier.verify(mediationRequest, session);
                        }

                        // Update session state and show history
                        SessionRegistry.getInstance().markActive(session);
                        AdTracker.trackShow(session, false);
                        if (interactionListener != null) {
                            interactionListener.onAdShowed();
                        }
                        if (interactionCallback != null) {
                            interactionCallback.onAdShowed();
                        }
                    } else {
                        // A repeat impression is reported and tracked with the repeat flag set,
                        // and the app is not notified again.
                        ReportUtil.reportShowed(session, mediationRequest, true);
                        AdTracker.trackShow(session, true);
                    }
                }

                @Override
                public void onAdShowFailed(@NonNull PAGMErrorModel pagmErrorModel) {
                    if (interactionCallback != null) {
                        interactionCallback.onAdShowFailed(new PAGErrorModel(pagmErrorModel.getErrorCode(), pagmErrorModel.getErrorMessage()));
                    }
                }

                @Override
                public void onUserEarnedReward(@NonNull PAGMRewardItem pagmRewardItem) {

                    // With verification on, forwarding the adapter's reward too would reward the
                    // user twice, so the verifier is told to skip it.
                    if (rewardVerifier.needsVerify()) {
                        // Reward is delivered through the verification callback
                        rewardVerifier.skipReward();
                        return;
                    }

                    if (interactionListener != null) {
                        interactionListener.onUserEarnedReward(new PAGRewardItem(pagmRewardItem.getRewardAmount(), pagmRewardItem.getRewardName()));
                    }
                    if (interactionCallback != null) {
                        interactionCallback.onUserEarnedReward(new PAGRewardItem(pagmRewardItem.getRewardAmount(), pagmRewardItem.getRewardName()));
                    }
                    // A null result reports reason 0, code 0 and an empty message for an
                    // adapter-delivered reward.
                    reportRewardError(null, session);
                }

                @Override
                public void onUserEarnedRewardFail(@NonNull PAGMErrorModel pagmErrorModel) {
                    if (interactionListener != null) {
                        interactionListener.onUserEarnedRewardFail(pagmErrorModel.getErrorCode(), pagmErrorModel.getErrorMessage());
                    }
                    if (interactionCallback != null) {
                        interactionCallback.onUserEarnedRewardFail(new PAGErrorModel(pagmErrorModel.getErrorCode(), pagmErrorModel.getErrorMessage()));
                    }
                }

                @Override
                public void onAdDismissed() {
                    // The app is notified before cleanup, then the verifier is released and the
                    // session is dropped from the cache that was filled after showAd.
                    AdTracker.trackDismiss(session);
                    if (interactionListener != null) {
                        interactionListener.onAdDismissed();
                    }
                    if (interactionCallback != null) {
                        interactionCallback.onAdDismissed();
                    }
                    rewardVerifier.release();
                    SessionCache.getInstance().remove(session);
                }

                @Override
                public void onAdClicked() {
                    // Only the report distinguishes first and repeat clicks; the app is told about
                    // every click.
                    if (adClicked.compareAndSet(false, true)) {
                        // First click, start click tracking
                        ReportUtil.reportClick(session, mediationRequest, false);
                    } else {
                        ReportUtil.reportClick(session, mediationRequest, true);
                    }
                    if (interactionListener != null) {
                        interactionListener.onAdClicked();
                    }
                    if (interactionCallback != null) {
                        interactionCallback.onAdClicked();
                    }
                }

                @Override
                public void onAdReturnRevenue(HashMap<String, String> revenueDescription) {
                    // Update revenue info with the actual revenue data
                    revenueInfo.setRevenue(revenueDescription);
                    if (interactionCallback != null) {
                        interactionCallback.onAdReturnRevenue(revenueInfo.getShowEcpm());
                    }
                }
            };

            // The session is bound and the show recorded before showAd, so revenue lookups work
            // even for events fired during display.
            revenueInfo.bindSession(session);
            ShowRecorder.getInstance().recordShow(mediationRequest.getAdId());

            // Show the ad
            try {
                // If the adapter throws, the show fails with 41011, and the session is neither
                // cached nor removed here.
                pagmRewardAd.showAd(activity, extras);
            } catch (Throwable t) {
                // Adapter threw an exception: the show failed, and the session is not cached as shown
                ReportUtil.reportShowError(session, mediationRequest, new AdError(41011, AdError.messageFor(41011)));
                if (interactionCallback != null) {
                    interactionCallback.onAdShowFailed(new PAGErrorModel(41011, AdError.messageFor(41011)));
                }
                return;
            }
            // Reached only when showAd returns normally; onAdDismissed later removes the same
            // session.
            SessionCache.getInstance().put(session);
        } catch (Throwable t) {
            // Anything else thrown, such as using show before loadAd has set adManager, is only
            // logged and no app callback runs.
            ReportUtil.logError(t);
        }
    }

    @Override
    public boolean isReady() {
        try {
            // Before loadAd adManager is null, so the exception path returns false.
            return adManager.isReady();
        } catch (Throwable t) {
            ReportUtil.logError(t);
            return false;
        }
    }

    public void loadAd(final PAGRewardedRequest pagRewardedRequest, final String spaceId, final PAGRewardedAdLoadListener pagRewardedAdLoadListener) {
        // 1. Wait for initialization before loading
        AdLoadExecutor.getInstance().execute(new InitCallback() {
            @Override
            public void onReady() {
                // Block ad load requests from blocked region
                if (AdConfigManager.getInstance().getConfig().isRegionBlocked()) {
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pagRewardedAdLoadListener != null) {
                                pagRewardedAdLoadListener.onError(41007, "Pangle Mediation can't serve ad requests from current region");
                            }
                        }
                    });
                    return;
                }

                // 2. Load
                mediationRequest = new RewardAdRequest(pagRewardedRequest, spaceId, 7);
                // Initialize reward verifier to manage reward verification
                rewardVerifier = new RewardVerifier(mediationRequest.getSlotConfig());
                adManager = AdManager.create(new AdSource(), mediationRequest);
                // revenueInfo reads from this adManager, so the two must be created together.
                revenueInfo = new RevenueInfo(adManager, "Rewarded");

                // 3. Load and report the result
                adManager.load(new AdManager.LoadCallback() {
                    @Override
                    public void onFailed(@NonNull AdError error) {
                        if (pagRewardedAdLoadListener != null) {
                            MainThreadExecutor.post(new Runnable() {
                                @Override
                                public void run() {
                                    pagRewardedAdLoadListener.onError(error.code, error.message);
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoaded() {
                        if (pagRewardedAdLoadListener != null) {
                            MainThreadExecutor.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The loaded ad handed to the app is this wrapper itself, so
                                    // show and isReady act on the manager created above.
                                    pagRewardedAdLoadListener.onAdLoaded(MediationRewardedAd.this);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Gets its input from the verification callback and always runs on the main thread, because
     * the callback posts to it.
     */
    final void handleReward(RewardResult result) {
        if (result.isSuccess()) {
            if (interactionListener != null) {
                // The reward amount is narrowed with an int cast before it is wrapped in a
                // PAGRewardItem.
                interactionListener.onUserEarnedReward(new PAGRewardItem((int) result.getRewardAmount(), result.getRewardName()));
            }
            if (interactionCallback != null) {
                interactionCallback.onUserEarnedReward(new PAGRewardItem((int) result.getRewardAmount(), result.getRewardName()));
            }
        } else {
            Map<String, Object> extras = result.getExtras();
            // The defaults of 0 and "" remain when extras are null or when the code cannot be
            // parsed.
            int errorCode = 0;
            String errorMsg = "";
            if (extras != null) {
                try {
                    // String.valueOf accepts either a number or a string code; a missing key
                    // becomes "null", parseInt throws, and the message is never read. For example,
                    // {"errorCode": 5} with no "errorMsg" gives code 5 and the message "null".
                    errorCode = Integer.parseInt(String.valueOf(extras.get("errorCode")));
                    errorMsg = String.valueOf(extras.get("errorMsg"));
                } catch (Exception ignored) {
                }
            }
            if (interactionListener != null) {
                interactionListener.onUserEarnedRewardFail(errorCode, errorMsg);
            }
            if (interactionCallback != null) {
                interactionCallback.onUserEarnedRewardFail(new PAGErrorModel(errorCode, errorMsg));
            }
        }
    }

    /**
     * Runs after a verification result and after an unverified adapter reward, with every field
     * defaulting to 0 or "" when the result is null.
     */
    final void reportRewardError(RewardResult result, AdSession session) {
        int reason = 0;
        int errorCode = 0;
        String errorMsg = "";
        if (result != null) {
            Map<String, Object> extras = result.getExtras();
            if (extras != null) {
                // Unlike handleReward, these values are cast directly, so they must already be
                // stored as Integer; a missing "reason" becomes 0.
                Integer reasonValue = (Integer) extras.get("reason");
                reason = reasonValue != null ? reasonValue : 0;
                Integer errorCodeValue = (Integer) extras.get("errorCode");
                if (errorCodeValue != null) {
                    errorCode = errorCodeValue;
                }
                // A missing "errorMsg" leaves the message null here rather than the "" default.
                errorMsg = (String) extras.get("errorMsg");
            }
        }
        ReportUtil.reportRewardError(session, mediationRequest, reason, new AdError(errorCode, errorMsg));
    }

}
