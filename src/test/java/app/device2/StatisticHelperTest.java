/*
 * Robolectric tests for event and user-info reporting through StatisticHelper against GameServer,
 * whose StatRoutes keep every event and user-info body received. Each test starts the SDK with
 * SdkStart.start. Send intervals and retry delays are passed by advancing ShadowSystemClock
 * instead of waiting in real time. Two more tests check that ContextConfig keeps one instance per
 * application and which reply codes each ConfigStore accepts.
 */
package app.device2;

import static testsupport.Services.await;
import static app.analytics.SdkStart.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.unity3d.player.SDKID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.analytics.ContextConfig;
import app.analytics.ProviderConfigFactory;
import app.analytics.SdkStart;
import app.analytics.StatisticsAgent;
import app.analytics.TrackerConfigFactory;
import app.analytics.UserInfoAgent;
import gameserver.GameServer;
import gameserver.StatRoutes;
import util.ConfigStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatisticHelperTest {

    /**
     * Runs after every test, passing or failing, so the test's pending replies are delivered
     * before it ends.
     */
    @After
    public void drain() {
        SdkStart.drain();
    }

    /**
     * Returns the first recorded event with this _event_name, or null while none has arrived; the
     * tests poll it with await.
     */
    private static JsonObject event(String name) {
        for (JsonObject e : StatRoutes.events) {
            if (name.equals(e.get("_event_name").getAsString())) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void eventsCarryTheChannelInfoUnityGives() {
        Context app = SdkStart.start();
        // Channel fields set here must appear in the common block of events sent later.
        StatisticHelper.channelInfo.setCampaign("spring").setSource("ads").setChnlAb("B");
        // an immediate event goes at once, an ordinary one waits for the send interval
        StatisticsAgent.getInstance().track("urgent", new JSONObject(), null, true);
        await(() -> event("urgent") != null);
        StatisticHelper.trackEventWithParams(app, "level_start", "{\"level\":3}");
        // After draining, level_start must still be unsent; only the 30-second clock jump lets the
        // waiting batch go.
        SdkStart.drain();
        assertTrue(event("level_start") == null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        await(() -> event("level_start") != null);
        JsonObject e = event("level_start");
        assertEquals(3, e.getAsJsonObject("properties").get("level").getAsInt());
        JsonObject common = e.getAsJsonObject("common");
        assertEquals("spring", common.get("afcampaign").getAsString());
        assertEquals("ads", common.get("afsource").getAsString());
        assertEquals("B", common.get("_chnl_ab").getAsString());
        // _dbt_id carries the app id that SdkStart passed to Sdk.init.
        assertEquals(SDKID.DBTId, common.get("_dbt_id").getAsString());
    }

    @Test
    public void invalidPropertiesAreDroppedAndAFailedSendWaitsForTheInterval() {
        Context app = SdkStart.start();
        // A property name containing a space makes this event invalid, so it is dropped and never
        // reaches the server.
        StatisticHelper.trackEventWithParams(app, "bad_props", "{\"bad key\":1}");
        // Only the next events request fails, so the first batch holding retried is refused once.
        GameServer.start().failNext(StatRoutes.EVENTS);
        StatisticHelper.trackEvent(app, "retried");
        // The 30-second jump at the halfway point lets the first send go out and fail. The
        // remaining 50 rounds of about 20 ms show no immediate resend.
        for (int i = 0; i < 100; i++) {
            if (i == 50) ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
            SdkStart.idle(20);
        }
        assertTrue(event("retried") == null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        await(() -> event("retried") != null);
        // Checked after retried has arrived, so its absence means bad_props was dropped, not
        // merely delayed.
        assertTrue(event("bad_props") == null);
    }

    @Test
    public void userInfoAtFirstStartOnEachPropertyAndRetriedAfterAFailure() {
        SdkStart.start();
        // Waits for a user info with _trigger_type 1, which arrives at start before any property
        // is set.
        await(() -> StatRoutes.userInfos.stream().anyMatch(u -> u.get("_trigger_type").getAsInt() == 1));
        StatisticHelper.setUserProperty("vip_level", "3");
        await(() -> userProperty("vip_level", "3"));
        GameServer.start().failNext(StatRoutes.USER_INFO);
        StatisticHelper.setUserProperty("coins", "7");
        // 50 rounds of about 20 ms give the failed send a second to be resent; it must not be, and
        // only the 60-second jump lets the retry through.
        for (int i = 0; i < 50; i++) {
            SdkStart.idle(20);
        }
        assertFalse(userProperty("coins", "7"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        await(() -> userProperty("coins", "7"));
    }

    @Test
    public void oneConfigPerApplicationWhateverContextAsks() {
        // The activity is built but not set up; the activity and its application must map to the
        // same ContextConfig.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertSame(ContextConfig.getInstance(activity.getApplication()), ContextConfig.getInstance(activity));
    }

    /**
     * True once any recorded user info has the key with exactly this string value.
     */
    private static boolean userProperty(String key, String value) {
        return StatRoutes.userInfos.stream().anyMatch(u -> u.getAsJsonObject("properties").has(key)
                && u.getAsJsonObject("properties").get(key).getAsString().equals(value));
    }

    /**
     * Routes the path on the EVENT host to a fixed reply and runs store.request on a background
     * thread while the main looper keeps turning. ConfigException becomes "refused"; any other
     * exception comes out of task.get as ExecutionException.
     */
    private static String ask(ConfigStore store, String path, String reply) throws Exception {
        GameServer s = GameServer.start();
        s.route(GameServer.EVENT, path, c -> GameServer.Reply.json(reply));
        try {
            return background(() -> {
                try {
                    return store.request("", "{}", false, null);
                } catch (ConfigStore.ConfigException e) {
                    return "refused";
                }
            });
        } finally {
            // Restores the recording routes even if the call throws, so later sends in the same
            // test are recorded again.
            s.route(GameServer.EVENT, StatRoutes.EVENTS, StatRoutes::report);
            s.route(GameServer.EVENT, StatRoutes.USER_INFO, StatRoutes::userInfo);
        }
    }

    @Test
    public void replyCodesTheStoresAccept() throws Exception {
        SdkStart.start();
        ConfigStore events = ((ProviderConfigFactory) StatisticsAgent.getInstance().agent).configStore;
        // The events store treats code -3 and the string "0" as success, answering {code:0}. It
        // refuses code 1 and a reply that is not JSON.
        assertEquals("{code:0}", ask(events, StatRoutes.EVENTS, "{\"code\":-3,\"msg\":\"\"}"));
        assertEquals("{code:0}", ask(events, StatRoutes.EVENTS, "{\"code\":\"0\",\"msg\":\"x\"}"));
        assertEquals("refused", ask(events, StatRoutes.EVENTS, "{\"code\":1,\"msg\":\"\"}"));
        assertEquals("refused", ask(events, StatRoutes.EVENTS, "not json"));
        ConfigStore users = ((TrackerConfigFactory) UserInfoAgent.getInstance().agent).configStore;
        // The user-info store reads codes differently: the string "3009" succeeds while "0" is
        // refused.
        assertEquals("{code:0}", ask(users, StatRoutes.USER_INFO, "{\"code\":\"3009\",\"msg\":\"\"}"));
        assertEquals("refused", ask(users, StatRoutes.USER_INFO, "{\"code\":\"0\",\"msg\":\"\"}"));
        try {
            // A reply without msg raises JSONException, not ConfigException, so ask cannot map it
            // to refused and it arrives wrapped in ExecutionException.
            ask(users, StatRoutes.USER_INFO, "{\"code\":\"0000\"}");
            fail("a reply without msg is an error");
        } catch (java.util.concurrent.ExecutionException e) {
            assertTrue(e.getCause() instanceof org.json.JSONException);
        }
    }
}
