// Stand-in for TradPlus's splash ad: a load answers onAdLoaded (onAdLoadFailed before TradPlusSdk.initSdk),
// a show puts a placeholder into the load's container and answers onAdImpression, then onAdClosed. Never pays.
package com.tradplus.ads.open.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.TradPlusSdk;

/**
 * Loading and showing only flip the loading and ready flags and post listener calls to the main
 * looper. A load while one is pending or ready only swaps the container, and showAd without a
 * ready ad does nothing.
 */
public class TPSplash {
    private final Context context;
    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;
    private ViewGroup container;
    private boolean loading;
    private boolean ready;

    public TPSplash(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(ViewGroup adContainer) {
        container = adContainer;
        if (loading || ready) {
            return;
        }
        loading = true;
        main.post(() -> {
            loading = false;
            if (!TradPlusSdk.isInit()) {
                if (listener != null) listener.onAdLoadFailed(new TPAdError(-1, "TradPlus not initialized"));
                return;
            }
            ready = true;
            if (listener != null) listener.onAdLoaded(new TPAdInfo(adUnitId), new TPBaseAd());
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        TPAdInfo info = new TPAdInfo(adUnitId);
        if (container != null) {
            TextView ad = new TextView(context);
            ad.setText("Splash ad");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(40, 90, 160));
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (listener != null) listener.onAdImpression(info);
        main.post(() -> {
            if (listener != null) listener.onAdClosed(info);
        });
    }
}
