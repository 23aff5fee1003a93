// Stand-in for the ironSource SDK's rewarded-video listener that a network adapter reports to.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface RewardedVideoSmashListener {
    void onRewardedVideoAdClicked();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdRewarded();

    void onRewardedVideoAdShowFailed(IronSourceError error);

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdVisible();

    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoInitFailed(IronSourceError error);

    void onRewardedVideoInitSuccess();

    void onRewardedVideoLoadFailed(IronSourceError error);

    void onRewardedVideoLoadSuccess();
}
