/*
 * Robolectric tests of the mediation rewarded ad as a publisher uses it: load through a slot, show
 * once, and receive each event in both listener and callback form. The idle Runnable drains the
 * main looper, and the example helpers take it so posted callbacks run between steps. Slot and
 * region settings live in the AdConfigManager singleton, so a test that changes the region flag
 * sets it back in finally.
 */
package com.bytedance.sdk.openadsdk.mediation.core.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.core.setup.AdConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import examples.MaxAdapterExample;
import examples.PangleRewardedExample;
import examples.Printer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediationRewardedAdTest {
    /**
     * L and C prefix the two forms of each event; the expected lists show them arriving in
     * listener-then-callback pairs.
     */
    private static final String L = "PAGRewardedAdInteractionListener.", C = "PAGRewardedAdInteractionCallback.";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Runnable idle = () -> shadowOf(Looper.getMainLooper()).idle();

    @Test
    public void pangleLoadsShowsOnceAndRewardsAfterVerification() {
        List<String> out = PangleRewardedExample.run(activity, idle);
        // The loaded ad's text carries an @ identity suffix; removing @ and the following word
        // characters keeps the line the same on every run.
        out.set(1, out.get(1).replaceAll("@\\w+", ""));
        // After dismissal the reward arrives, then the revenue line, and a second show is refused
        // with 41008.
        assertEquals(Arrays.asList("PAGInitCallback.success()",
                "PAGRewardedAdLoadListener.onAdLoaded(" + MediationRewardedAd.class.getName() + ")", "isReady true",
                L + "onAdShowed()", C + "onAdShowed()", C + "onAdReturnRevenue({adn=standin, cpm=0, currency=USD})",
                L + "onAdClicked()", C + "onAdClicked()", L + "onAdDismissed()", C + "onAdDismissed()",
                L + "onUserEarnedReward(10 coin)", C + "onUserEarnedReward(10 coin)",
                "revenue {adn=standin, cpm=0, currency=USD}, format Rewarded",
                C + "onAdShowFailed(41008: Please do not call ad display repeatedly)"), out);
    }

    @Test
    public void showWithoutLoadedAdFailsAndBlockedRegionGetsNoLoad() {
        Printer out = new Printer();
        // An unknown slot fails to load with 40006, so the returned ad is not ready and show
        // reports 40052.
        PangleRewardedExample.load(activity, out, "unknown-slot", idle).show(activity);
        // With the region blocked even the configured slot fails with 41007.
        AdConfigManager.getInstance().getConfig().setRegionBlocked(true);
        try {
            PangleRewardedExample.load(activity, out, PangleRewardedExample.SLOT, idle);
        } finally {
            AdConfigManager.getInstance().getConfig().setRegionBlocked(false);
        }
        assertEquals(Arrays.asList("PAGInitCallback.success()",
                "PAGRewardedAdLoadListener.onError(40006, The slot is not configured)", "isReady false",
                C + "onAdShowFailed(40052: No ad available to show)", "PAGInitCallback.success()",
                "PAGRewardedAdLoadListener.onError(41007, Pangle Mediation can't serve ad requests from current region)",
                "isReady false"), out.lines);
    }

    @Test
    public void failedVerificationAndUnverifiedNetworkReward() {
        AdConfigManager.Config config = AdConfigManager.getInstance().getConfig();
        // The no-reward slot has amount 0 and the flag set; the unverified slot has amount 3 with
        // the flag cleared. The expected lines show the first ending in onUserEarnedRewardFail
        // 40301 and the second paying 3 gem.
        config.putSlot("no-reward", new AdConfigManager.SlotConfig("coin", 0, true));
        config.putSlot("unverified", new AdConfigManager.SlotConfig("gem", 3, false));
        Printer out = new Printer();
        for (String slot : new String[]{"no-reward", "unverified"}) {
            PangleRewardedExample.load(activity, out, slot, idle).show(activity);
            // Clicks and closes the shown ad, then drains the looper so the reward outcome is
            // posted before the next slot loads.
            MaxAdapterExample.tapAndClose(activity);
            idle.run();
        }
        // Only reward lines are compared; init, load, show, click and dismiss lines are dropped.
        out.lines.removeIf(line -> !line.contains("EarnedReward"));
        assertEquals(Arrays.asList(L + "onUserEarnedRewardFail(40301, The slot has no reward)",
                C + "onUserEarnedRewardFail(40301: The slot has no reward)",
                L + "onUserEarnedReward(3 gem)", C + "onUserEarnedReward(3 gem)"), out.lines);
    }
}
