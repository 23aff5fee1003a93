// Stand-in for Pangle's public rewarded-ad type, which each rewarded ad implementation extends.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;

import java.util.Map;

public abstract class PAGRewardedAd {
    public abstract void setAdInteractionListener(PAGRewardedAdInteractionListener listener);

    public abstract void setAdInteractionCallback(PAGRewardedAdInteractionCallback callback);

    public abstract void show(Activity activity);

    public abstract void show(Activity activity, Map<String, Object> extras);

    public abstract boolean isReady();

    public abstract void win(Double price);

    public abstract void loss(Double price, String reason, String winner);

    public abstract PAGRevenueInfo getPAGRevenueInfo();

    public abstract PAGAdEcpmInfo getWinEcpm();

    public abstract Object getExtraInfo(String key);

    public abstract Map<String, Object> getMediaExtraInfo();
}
