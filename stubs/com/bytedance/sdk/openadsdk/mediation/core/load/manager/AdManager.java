// Stand-in for Pangle mediation's ad manager: loads through its source and holds the one ready ad.
package com.bytedance.sdk.openadsdk.mediation.core.load.manager;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.common.AdError;
import com.bytedance.sdk.openadsdk.mediation.core.load.source.AdSource;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdSession;
import com.bytedance.sdk.openadsdk.mediation.core.model.RewardAdRequest;
import com.bytedance.sdk.openadsdk.mediation.od.dw_2;
import com.bytedance.sdk.openadsdk.mediation.rc.dw.dw.dw;
import com.bytedance.sdk.openadsdk.mediation.rc.dxf.ibg;

public class AdManager implements dw {
    public interface LoadCallback {
        void onFailed(@NonNull AdError error);

        void onLoaded();
    }

    private final AdSource source;
    private final RewardAdRequest request;
    private LoadCallback callback;
    private AdSession ready;
    private boolean showing;

    private AdManager(AdSource source, RewardAdRequest request) {
        this.source = source;
        this.request = request;
    }

    public static AdManager create(AdSource source, RewardAdRequest request) {
        return new AdManager(source, request);
    }

    public void load(LoadCallback callback) {
        this.callback = callback;
        source.load(request, this);
    }

    @Override
    public void dw(@NonNull dw_2 error) {
        callback.onFailed(new AdError(error.getCode(), error.getMessage()));
    }

    @Override
    public synchronized void dw(@NonNull ibg adInfo) {
        ready = new AdSession(adInfo.getAd());
        callback.onLoaded();
    }

    /** The source withdrew the ad (expired): it is no longer offered. */
    @Override
    public synchronized void od(@NonNull ibg adInfo) {
        if (ready != null && ready.getAd() == adInfo.getAd()) {
            ready = null;
        }
    }

    public synchronized void setShowing(boolean showing) {
        this.showing = showing;
    }

    /** The ready ad, handed over for showing (kept for another take when keep is true). */
    public synchronized AdSession takeAd(boolean keep) {
        AdSession session = ready;
        if (!keep) {
            ready = null;
        }
        return session;
    }

    public synchronized boolean isReady() {
        return ready != null && !showing;
    }
}
