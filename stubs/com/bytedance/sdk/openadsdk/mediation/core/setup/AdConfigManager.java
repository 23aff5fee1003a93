// Stand-in for Pangle mediation's settings from the ad dashboard: region block and the rewarded slots.
package com.bytedance.sdk.openadsdk.mediation.core.setup;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();
    private final Config config = new Config();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private volatile boolean regionBlocked;
        private final Map<String, SlotConfig> slots = new ConcurrentHashMap<>();

        public boolean isRegionBlocked() {
            return regionBlocked;
        }

        public void setRegionBlocked(boolean regionBlocked) {
            this.regionBlocked = regionBlocked;
        }

        public void putSlot(String spaceId, SlotConfig slot) {
            slots.put(spaceId, slot);
        }

        /** Null for a slot the dashboard does not have. */
        public SlotConfig getSlot(String spaceId) {
            return spaceId != null ? slots.get(spaceId) : null;
        }
    }

    /** A rewarded slot: its reward, and whether the reward is verified server-side. */
    public static class SlotConfig {
        public final String rewardName;
        public final int rewardAmount;
        public final boolean serverVerify;

        public SlotConfig(String rewardName, int rewardAmount, boolean serverVerify) {
            this.rewardName = rewardName;
            this.rewardAmount = rewardAmount;
            this.serverVerify = serverVerify;
        }
    }
}
