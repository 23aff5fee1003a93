// Stand-in for Pangle mediation's callback of a network adapter's rewarded ad.
package com.bytedance.sdk.openadsdk.mediation.adapter.reward;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;

import java.util.HashMap;

public interface PAGMRewardAdCallback {
    void onAdShowed();

    void onAdShowFailed(PAGMErrorModel error);

    void onUserEarnedReward(PAGMRewardItem item);

    void onUserEarnedRewardFail(PAGMErrorModel error);

    void onAdDismissed();

    void onAdClicked();

    void onAdReturnRevenue(HashMap<String, String> revenueDescription);
}
