/*
 * Robolectric tests of the rewarded mediation adapter as the mediation side drives it, checked
 * through the text lines a Printer records for each callback. One test runs the whole example flow
 * and checks the collected signal token and the exact order of callbacks. The other drives load
 * and show by hand to check that an ad closed without being displayed gives no reward, and that
 * network load error codes map to adapter errors. Any change to callback wording or order fails
 * these list comparisons.
 */
package com.applovin.mediation.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.Base64;

import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import examples.MaxAdapterExample;
import examples.Printer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ByteDanceMediationCustomAdapterTest {
    /**
     * Prefix of every recorded rewarded-listener line; the expected lists join it with method
     * names.
     */
    private static final String L = "MaxRewardedAdapterListener.";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void maxStartsPangleLoadsShowsAndRewardsOnDismiss() throws Exception {
        // run returns the recorded lines in call order; index 2 holds the collected signal,
        // removed here so the rest can be compared as one list.
        List<String> out = MaxAdapterExample.run(activity);
        String signal = out.remove(2), prefix = "MaxSignalCollectionListener.onSignalCollected(";
        assertTrue(signal, signal.startsWith(prefix));
        // The token sits inside the callback text: the prefix and the closing parenthesis are cut
        // off, and the rest is Base64-decoded with NO_WRAP and read as UTF-8.
        String token = new String(Base64.decode(signal.substring(prefix.length(), signal.length() - 1), Base64.NO_WRAP), "UTF-8");
        // consent given but "do not sell" set: the later flag decides
        assertEquals("app=8000001;adx=105;slot=980000001;size=;consent=0", token);
        // Expected order: version line, init result, then load, display, click, reward, hide, and
        // last a failed load where network code 20001 becomes adapter code 204.
        assertEquals(Arrays.asList("adapter 7.1.0.8.0, sdk 7.1.0.8",
                "OnCompletionListener.onCompletion(INITIALIZED_SUCCESS, null)",
                L + "onRewardedAdLoaded()", L + "onRewardedAdDisplayed()", L + "onRewardedAdClicked()",
                L + "onUserRewarded(MaxReward{amount=5, label=coin})", L + "onRewardedAdHidden()",
                L + "onRewardedAdLoadFailed(MaxAdapterError{code=204, message=No fill, mediatedCode=20001, mediatedMessage=no ad to fill})"),
                out);
    }

    @Test
    public void noRewardWithoutDisplayAndNetworkCodesMapped() throws Exception {
        Printer out = new Printer();
        // The SDK is initialised directly, so its success line is recorded before any adapter
        // line.
        PAGSdk.init(activity, new PAGConfig.Builder().appId("8000001").build(), out.listener(PAGSdk.PAGInitCallback.class));
        MaxAdapterParametersImpl parameters = MaxAdapterExample.parameters();
        MaxRewardedAdapter adapter = (MaxRewardedAdapter) MaxAdapterExample.createAdapter(activity);
        MaxRewardedAdapterListener listener = out.listener(MaxRewardedAdapterListener.class);
        adapter.loadRewardedAd(parameters, activity, listener);
        // Finishing the activity before show means the ad is never displayed, so the expected list
        // goes from loaded straight to hidden with no onUserRewarded.
        activity.finish();
        adapter.showRewardedAd(parameters, activity, listener);

        List<String> expected = new ArrayList<>(Arrays.asList("PAGInitCallback.success()",
                L + "onRewardedAdLoaded()", L + "onRewardedAdHidden()"));
        // Each pair is a network error code and the adapter code it must map to, e.g. -11 gives
        // -3; names at the same index are the expected messages.
        int[][] codes = {{-11, -3}, {-2, -2}, {40006, -4}, {60007, -4}, {12345, -1}};
        String[] names = {"Ad expired", "No connection", "Invalid configuration", "Invalid configuration", "Unspecified error"};
        for (int i = 0; i < codes.length; i++) {
            // Makes only the next load fail with this code and message e, so each turn of the loop
            // adds one onRewardedAdLoadFailed line.
            PAGInterstitialAd.failNextLoad(codes[i][0], "e");
            adapter.loadRewardedAd(parameters, activity, listener);
            expected.add(L + "onRewardedAdLoadFailed(MaxAdapterError{code=" + codes[i][1] + ", message=" + names[i]
                    + ", mediatedCode=" + codes[i][0] + ", mediatedMessage=e})");
        }
        assertEquals(expected, out.lines);
    }
}
