// Stand-in for Pangle mediation's internal ad request: public request, slot id and ad type.
package com.bytedance.sdk.openadsdk.mediation.core.model;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.bytedance.sdk.openadsdk.mediation.core.setup.AdConfigManager;

public class RewardAdRequest {
    private final PAGRewardedRequest request;
    private final String spaceId;
    private final int adType;

    public RewardAdRequest(PAGRewardedRequest request, String spaceId, int adType) {
        this.request = request;
        this.spaceId = spaceId;
        this.adType = adType;
    }

    /** The dashboard's settings of this slot, null when it has none. */
    public AdConfigManager.SlotConfig getSlotConfig() {
        return AdConfigManager.getInstance().getConfig().getSlot(spaceId);
    }

    public String getAdId() {
        return spaceId;
    }

    @Override
    public String toString() {
        return "slot " + spaceId + " type " + adType;
    }
}
