// Stand-in for Pangle's bidding-token request: the slot, exchange and banner size a token is made for.
package com.bytedance.sdk.openadsdk.api.bidding;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;

public class PAGBiddingRequest {
    private PAGBannerSize bannerSize;
    private String adxId;
    private String slotId;

    public void setBannerSize(PAGBannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    public void setAdxId(String adxId) {
        this.adxId = adxId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public PAGBannerSize getBannerSize() {
        return bannerSize;
    }

    public String getAdxId() {
        return adxId;
    }

    public String getSlotId() {
        return slotId;
    }
}
