// Stand-in for Pangle's revenue info of an ad.
package com.bytedance.sdk.openadsdk.api.model;

public abstract class PAGRevenueInfo {
    public abstract PAGAdEcpmInfo getWinEcpm();
}
