// Example: AppLovin MAX's part for the Pangle adapter. Creates the adapter by class name, initializes it,
// collects a bidding signal, loads and shows a rewarded ad (the user taps it, then closes it), then
// loads once more with the Pangle stand-in told to fail. Prints every listener call.
package examples;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.core.AdScreen;

import java.util.List;

public class MaxAdapterExample {
    public static final String ADAPTER = "com.applovin.mediation.adapters.ByteDanceMediationCustomAdapter";

    /** The ad unit as the MAX dashboard would hand it over: Pangle app, slot and reward. */
    public static MaxAdapterParametersImpl parameters() {
        Bundle placements = new Bundle();
        placements.putString("max-unit-1", "980000001");
        Bundle server = new Bundle();
        server.putString("app_id", "8000001");
        server.putString("event_id", "event-1");
        server.putBundle("placement_ids", placements);
        server.putString("reward_label", "coin");
        server.putInt("reward_amount", 5);
        return new MaxAdapterParametersImpl(MaxAdFormat.REWARDED, "max-unit-1", "980000001", server)
                .setPrivacy(true, true);
    }

    public static MaxAdapter createAdapter(Activity activity) throws Exception {
        return (MaxAdapter) Class.forName(ADAPTER).getConstructor(AppLovinSdk.class)
                .newInstance(AppLovinSdk.getInstance(activity));
    }

    /** The user taps the ad on screen, then closes it. */
    public static void tapAndClose(Activity activity) {
        View ad = activity.getWindow().getDecorView().findViewWithTag(AdScreen.AD_TAG);
        ad.performClick();
        ad.findViewWithTag(AdScreen.CLOSE_TAG).performClick();
    }

    public static List<String> run(Activity activity) throws Exception {
        Printer out = new Printer();
        MaxAdapterParametersImpl parameters = parameters();
        MaxAdapter adapter = createAdapter(activity);
        out.print("adapter " + adapter.getAdapterVersion() + ", sdk " + adapter.getSdkVersion());
        adapter.initialize(parameters, activity, out.listener(MaxAdapter.OnCompletionListener.class));
        ((MaxSignalProvider) adapter).collectSignal(parameters, activity, out.listener(MaxSignalCollectionListener.class));

        MaxRewardedAdapter rewarded = (MaxRewardedAdapter) adapter;
        MaxRewardedAdapterListener listener = out.listener(MaxRewardedAdapterListener.class);
        rewarded.loadRewardedAd(parameters, activity, listener);
        rewarded.showRewardedAd(parameters, activity, listener);
        tapAndClose(activity);

        PAGInterstitialAd.failNextLoad(20001, "no ad to fill");
        rewarded.loadRewardedAd(parameters, activity, listener);
        adapter.onDestroy();
        return out.lines;
    }
}
