/*
 * Checks that IronSourceExample reaches every public method of four ironSource listener
 * interfaces. Its output alternates the name of a helper and the listener call that helper
 * produced. The set of reached Type.method names must equal the set gathered by reflection. Five
 * helper-to-call pairs are then checked with their exact arguments.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import examples.IronSourceExample;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallbacksTest {

    @Test
    public void eachHelperForwardsToItsOwnListenerMethodWithItsArguments() throws Exception {
        List<String> out = IronSourceExample.run(RuntimeEnvironment.getApplication());
        // expected is built by reflection over each interface's public methods; reached is built
        // from the output, and sets drop duplicates on both sides.
        Set<String> expected = new HashSet<>(), reached = new HashSet<>();
        for (Class<?> type : new Class<?>[]{BannerSmashListener.class, InterstitialSmashListener.class,
                RewardedVideoSmashListener.class, NetworkInitializationListener.class}) {
            for (Method m : type.getMethods()) {
                expected.add(type.getSimpleName() + "." + m.getName());
            }
        }
        // Steps by two because each helper line is followed by its call, so odd indexes hold the
        // calls; the text before '(' is the Type.method key.
        for (int i = 0; i < out.size(); i += 2) {
            reached.add(out.get(i + 1).substring(0, out.get(i + 1).indexOf('(')));
        }
        // 68 lines are 34 helper-and-call pairs.
        assertEquals(68, out.size());
        assertEquals(expected, reached);
        // Joining with newlines lets each pair match only when the call directly follows its
        // helper line.
        String calls = String.join("\n", out);
        for (String pair : new String[]{
                "notifyRewardedLoadSucceeded:\nRewardedVideoSmashListener.onRewardedVideoLoadSuccess()",
                "notifyInterstitialReady:\nInterstitialSmashListener.onInterstitialAdReady()",
                "notifyBannerLoadFailed:\nBannerSmashListener.onBannerAdLoadFailed(errorCode=510, errorMessage=load timeout)",
                "notifyRewardedAvailabilityChanged:\nRewardedVideoSmashListener.onRewardedVideoAvailabilityChanged(true)",
                "notifyInitFailed:\nNetworkInitializationListener.onInitFailed(508, init failed)"}) {
            // The pair itself is the failure message, so a failure names the forwarding that
            // broke.
            assertEquals(pair, true, calls.contains(pair));
        }
    }
}
