// Stand-in for Pangle mediation's reward-verification result.
package com.bytedance.sdk.openadsdk.mediation.common.reward;

import java.util.Map;

public class RewardResult {
    private final boolean success;
    private final float rewardAmount;
    private final String rewardName;
    private final Map<String, Object> extras;

    public RewardResult(boolean success, float rewardAmount, String rewardName, Map<String, Object> extras) {
        this.success = success;
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
        this.extras = extras;
    }

    public boolean isSuccess() {
        return success;
    }

    public float getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }
}
