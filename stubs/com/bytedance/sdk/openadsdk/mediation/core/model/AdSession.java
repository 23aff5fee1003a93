// Stand-in for Pangle mediation's ad session: one loaded ad on its way to the screen.
package com.bytedance.sdk.openadsdk.mediation.core.model;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;

import java.util.Map;

public class AdSession {
    private final PAGMBaseAd ad;
    private Map<String, Object> extras;
    private volatile boolean shown;

    public AdSession(PAGMBaseAd ad) {
        this.ad = ad;
    }

    public PAGMBaseAd getAd() {
        return ad;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void markShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }
}
