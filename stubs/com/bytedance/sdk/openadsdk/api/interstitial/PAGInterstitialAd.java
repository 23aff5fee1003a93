// Stand-in for Pangle's interstitial ad: loads one placeholder ad per call (or the failure a host
// asked for) and shows it over the activity. Never pays.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.core.AdScreen;

public class PAGInterstitialAd {
    private static int failCode;
    private static String failMessage;

    private final String slotId;
    private PAGInterstitialAdInteractionListener listener;
    private boolean shown;

    private PAGInterstitialAd(String slotId) {
        this.slotId = slotId;
    }

    /** Makes the next load fail with this code, as the network would. */
    public static void failNextLoad(int code, String message) {
        failCode = code;
        failMessage = message;
    }

    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        if (failCode != 0) {
            int code = failCode;
            failCode = 0;
            listener.onError(code, failMessage);
        } else if (!PAGSdk.isInitSuccess()) {
            listener.onError(4001, "sdk is not initialized");
        } else if (TextUtils.isEmpty(slotId)) {
            listener.onError(40006, "slot id is empty");
        } else {
            listener.onAdLoaded(new PAGInterstitialAd(slotId));
        }
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /** An ad already shown, or with no live activity, closes at once without being displayed. */
    public void show(Activity activity) {
        if (shown || activity == null || activity.isFinishing()) {
            listener.onAdDismissed();
            return;
        }
        shown = true;
        AdScreen.show(activity, "Interstitial " + slotId, () -> listener.onAdClicked(), () -> listener.onAdDismissed());
        listener.onAdShowed();
    }
}
