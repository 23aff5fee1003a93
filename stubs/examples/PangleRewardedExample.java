// Example: the Pangle SDK's part for its mediation rewarded ad. Starts the SDK, takes the slot settings
// from the dashboard, creates MediationRewardedAd and loads it, shows it (the user taps it, then closes
// it), reads the revenue and tries a second show. Prints every listener and callback call.
package examples;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.bytedance.sdk.openadsdk.mediation.core.reward.MediationRewardedAd;
import com.bytedance.sdk.openadsdk.mediation.core.setup.AdConfigManager;

import java.util.List;

public class PangleRewardedExample {
    public static final String SLOT = "980000002";

    /** Starts the SDK and loads a rewarded ad for the slot, with printing listener and callback. */
    public static MediationRewardedAd load(Activity activity, Printer out, String slot, Runnable runMainLooper) {
        PAGSdk.init(activity, new PAGConfig.Builder().appId("8000001").build(), out.listener(PAGSdk.PAGInitCallback.class));
        MediationRewardedAd ad = new MediationRewardedAd();
        ad.setAdInteractionListener(out.listener(PAGRewardedAdInteractionListener.class));
        ad.setAdInteractionCallback(out.listener(PAGRewardedAdInteractionCallback.class));
        ad.loadAd(new PAGRewardedRequest(), slot, out.listener(PAGRewardedAdLoadListener.class));
        runMainLooper.run();
        out.print("isReady " + ad.isReady());
        return ad;
    }

    public static List<String> run(Activity activity, Runnable runMainLooper) {
        Printer out = new Printer();
        AdConfigManager.getInstance().getConfig().putSlot(SLOT, new AdConfigManager.SlotConfig("coin", 10, true));
        MediationRewardedAd ad = load(activity, out, SLOT, runMainLooper);
        ad.show(activity);
        MaxAdapterExample.tapAndClose(activity);
        runMainLooper.run();
        out.print("revenue " + ad.getWinEcpm() + ", format " + ad.getExtraInfo("ad_format"));
        ad.show(activity);
        return out.lines;
    }
}
