// Stand-in for Pangle mediation's revenue info: ad format, readiness and the revenue the shown ad reported.
package com.bytedance.sdk.openadsdk.mediation.core.model;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
import com.bytedance.sdk.openadsdk.mediation.core.load.manager.AdManager;

import java.util.HashMap;
import java.util.Map;

public class RevenueInfo extends PAGRevenueInfo {
    private final AdManager adManager;
    private final String adFormat;
    private final Map<String, String> revenue = new HashMap<>();
    private AdSession session;

    public RevenueInfo(String adFormat) {
        this(null, adFormat);
    }

    public RevenueInfo(AdManager adManager, String adFormat) {
        this.adManager = adManager;
        this.adFormat = adFormat;
    }

    public Map<String, Object> getExtras() {
        Map<String, Object> extras = new HashMap<>(revenue);
        extras.put("ad_format", adFormat);
        extras.put("ready", adManager != null && adManager.isReady());
        extras.put("shown", session != null && session.isShown());
        return extras;
    }

    public void setRevenue(HashMap<String, String> description) {
        revenue.putAll(description);
    }

    public PAGAdEcpmInfo getShowEcpm() {
        return new PAGAdEcpmInfo(revenue);
    }

    @Override
    public PAGAdEcpmInfo getWinEcpm() {
        return getShowEcpm();
    }

    public void bindSession(AdSession session) {
        this.session = session;
    }
}
