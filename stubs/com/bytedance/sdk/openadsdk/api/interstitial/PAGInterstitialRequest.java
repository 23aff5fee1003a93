// Stand-in for Pangle's interstitial request: extra information sent with the load.
package com.bytedance.sdk.openadsdk.api.interstitial;

import java.util.Map;

public class PAGInterstitialRequest {
    private Map<String, Object> extraInfo;

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
