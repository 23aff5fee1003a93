// Stand-in for a Pangle mediation internal (obfuscated name): the info of an ad a source loaded.
package com.bytedance.sdk.openadsdk.mediation.rc.dxf;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;

public class ibg {
    private final PAGMBaseAd ad;

    public ibg(PAGMBaseAd ad) {
        this.ad = ad;
    }

    public PAGMBaseAd getAd() {
        return ad;
    }
}
