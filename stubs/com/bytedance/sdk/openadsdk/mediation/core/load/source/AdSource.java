// Stand-in for Pangle mediation's ad source: loads one placeholder rewarded ad for a configured slot,
// which expires after an hour. Never pays (its reported revenue is 0).
package com.bytedance.sdk.openadsdk.mediation.core.load.source;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.AdScreen;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardItem;
import com.bytedance.sdk.openadsdk.mediation.core.model.RewardAdRequest;
import com.bytedance.sdk.openadsdk.mediation.core.setup.AdConfigManager;
import com.bytedance.sdk.openadsdk.mediation.core.thread.MainThreadExecutor;
import com.bytedance.sdk.openadsdk.mediation.od.dw_2;
import com.bytedance.sdk.openadsdk.mediation.rc.dw.dw.dw;
import com.bytedance.sdk.openadsdk.mediation.rc.dxf.ibg;

import java.util.HashMap;
import java.util.Map;

public class AdSource {
    static final long AD_LIFETIME_MILLIS = 60 * 60 * 1000L;

    /** Reports the loaded ad with dw(ibg), a failure with dw(dw_2), and the ad's expiry with od(ibg). */
    public void load(RewardAdRequest request, dw callback) {
        AdConfigManager.SlotConfig slot = request.getSlotConfig();
        if (slot == null) {
            callback.dw(new dw_2(40006, "The slot is not configured"));
            return;
        }
        ibg adInfo = new ibg(new NetworkRewardAd(slot));
        callback.dw(adInfo);
        MainThreadExecutor.postDelayed(() -> callback.od(adInfo), AD_LIFETIME_MILLIS);
    }

    /** The network's rewarded ad: shown over the activity, rewards the user when closed. */
    static class NetworkRewardAd extends PAGMRewardAd {
        private final AdConfigManager.SlotConfig slot;

        NetworkRewardAd(AdConfigManager.SlotConfig slot) {
            this.slot = slot;
        }

        @Override
        public void showAd(Activity activity, Map<String, Object> extras) {
            if (activity == null || activity.isFinishing()) {
                pagmRewardAdCallback.onAdShowFailed(new PAGMErrorModel(41010, "No activity to show the ad in"));
                return;
            }
            AdScreen.show(activity, "Rewarded: " + slot.rewardAmount + " " + slot.rewardName,
                    () -> pagmRewardAdCallback.onAdClicked(),
                    () -> {
                        pagmRewardAdCallback.onUserEarnedReward(new PAGMRewardItem(slot.rewardAmount, slot.rewardName));
                        pagmRewardAdCallback.onAdDismissed();
                    });
            pagmRewardAdCallback.onAdShowed();
            HashMap<String, String> revenue = new HashMap<>();
            revenue.put("adn", "standin");
            revenue.put("cpm", "0");
            revenue.put("currency", "USD");
            pagmRewardAdCallback.onAdReturnRevenue(revenue);
        }
    }
}
