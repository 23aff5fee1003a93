// Stand-in for Pangle mediation's server-side reward verification: answers from the slot's reward settings.
package com.bytedance.sdk.openadsdk.mediation.core.load.verify;

import com.bytedance.sdk.openadsdk.mediation.common.reward.RewardResult;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdSession;
import com.bytedance.sdk.openadsdk.mediation.core.model.RewardAdRequest;
import com.bytedance.sdk.openadsdk.mediation.core.setup.AdConfigManager;

import java.util.HashMap;
import java.util.Map;

public class RewardVerifier {
    public interface VerifyCallback {
        void onResult(RewardResult result);
    }

    private final AdConfigManager.SlotConfig slot;
    private VerifyCallback callback;
    private int skippedRewards;

    public RewardVerifier(AdConfigManager.SlotConfig slot) {
        this.slot = slot;
    }

    public boolean needsVerify() {
        return slot != null && slot.serverVerify;
    }

    /** Sets where the result goes. */
    public synchronized void verify(VerifyCallback callback) {
        this.callback = callback;
    }

    /** Verifies the reward of a shown session: granted when the slot has a reward to give. */
    public synchronized void verify(RewardAdRequest request, AdSession session) {
        if (callback == null) {
            return;
        }
        if (session.isShown() && slot.rewardAmount > 0) {
            callback.onResult(new RewardResult(true, slot.rewardAmount, slot.rewardName, null));
            return;
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put("reason", session.isShown() ? 2 : 1);
        extras.put("errorCode", 40301);
        extras.put("errorMsg", session.isShown() ? "The slot has no reward" : "The ad was not shown");
        callback.onResult(new RewardResult(false, 0, null, extras));
    }

    /** The network's own reward was dropped in favour of this verification. */
    public synchronized void skipReward() {
        skippedRewards++;
    }

    public synchronized void release() {
        callback = null;
    }
}
