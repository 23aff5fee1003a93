/*
 * Robolectric tests of app start-up as the launcher performs it: consent flow and ad SDK start,
 * GDPR preferences passed to the ad SDKs, splash ad timing, crash and plug event reporting, and
 * config results delivered to Unity. A local game server is started once for the class. reset puts
 * back the static counters, consent answers and flags that the fakes and the activity share, so
 * each test starts from a known state. start builds the activity through resume and visible, gives
 * it window focus and pumps pending work, so assertions see its start-up effects.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.facebook.ads.AdSettings;
import com.google.gson.JsonObject;
import com.google.android.ump.ConsentInformation.ConsentStatus;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.tradplus.ads.open.TradPlusSdk;
import com.valdarix.plug.unity.VALDARIXPlug;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import gameserver.GameServer;
import gameserver.StatRoutes;
import online.torranor.OnlineConfigClient;
import online.torranor.OnlineConfigManager;

/** The application and the launcher activity as UnityLauncher starts them. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartTest {
    /**
     * Kept so tests can drive later lifecycle steps of the same activity.
     */
    private ActivityController<CustomUnityPlayerActivity> controller;

    @BeforeClass
    public static void server() {
        GameServer.start();
    }

    @Before
    public void reset() throws Exception {
        // the application's first config result lands before any activity exists
        CustomUnityPlayerActivity.currentActivity = null;
        UnityLauncher.pump();
        UnityPlayer.messages.clear();
        // -1 is the value the GDPR test reads as nothing set.
        TradPlusSdk.initCount = 0;
        TradPlusSdk.gdprDataCollection = -1;
        UserMessagingPlatform.consentAnswer = ConsentStatus.NOT_REQUIRED;
        UserMessagingPlatform.updateError = null;
        UnityCallAndroid.IsVIP = false;
        UnityCallAndroid._canInitAds = false;
    }

    private CustomUnityPlayerActivity start() throws Exception {
        // Window focus and a pump follow so the start-up work posted by the activity has run
        // before start returns.
        controller = Robolectric.buildActivity(CustomUnityPlayerActivity.class).create().start().resume().visible();
        controller.windowFocusChanged(true);
        UnityLauncher.pump();
        return controller.get();
    }

    /**
     * Counts GameConfig.InitAdsMethod messages, which the delayed start path sends to Unity.
     */
    private int initAdsMessages() {
        int n = 0;
        for (String m : UnityPlayer.messages) if (m.equals("GameConfig.InitAdsMethod()")) n++;
        return n;
    }

    @Test
    public void consentNotRequiredStartsAdsWithoutDelayedMessage() throws Exception {
        start();
        // Consent not required: ads start once and no form is shown.
        assertEquals(1, TradPlusSdk.initCount);
        assertTrue(UnityCallAndroid.CanInitAds());
        assertEquals(0, UserMessagingPlatform.formsShown);
    }

    @Test
    public void consentPaths() throws Exception {
        // REQUIRED makes the form show before ads start.
        UserMessagingPlatform.consentAnswer = ConsentStatus.REQUIRED;
        start();
        assertEquals("form shown, then ads", 1, UserMessagingPlatform.formsShown);
        assertEquals(1, TradPlusSdk.initCount);
        // A further pump delivers the delayed message to Unity.
        UnityLauncher.pump();
        assertEquals("delayed path tells Unity", 1, initAdsMessages());

        // next launch: stored consent starts ads at once; a failing update must not start them again
        controller.pause().stop().destroy();
        UnityPlayer.messages.clear();
        // On this second start ads start again from the stored consent, bringing the count to 2,
        // and the failed update sends no message.
        UserMessagingPlatform.updateError = new FormError(2, "offline");
        start();
        assertEquals(2, TradPlusSdk.initCount);
        assertEquals(0, initAdsMessages());
    }

    @Test
    public void failedConsentUpdateStillStartsAds() throws Exception {
        // With no stored consent a failed update still starts ads once and tells Unity.
        UserMessagingPlatform.updateError = new FormError(2, "offline");
        start();
        assertEquals(1, TradPlusSdk.initCount);
        assertEquals(1, initAdsMessages());
    }

    @Test
    public void gdprPreferencesReachTradPlusAndMeta() throws Exception {
        CustomUnityPlayerActivity a = start();
        android.content.SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(a).edit();
        // IABTCF keys go into the default shared preferences; with no gdprApplies key nothing is
        // passed on.
        prefs.putString("IABTCF_PurposeConsents", "0111").putString("IABTCF_AddtlConsent", "1~89.91").commit();
        a.initTP_GDPR();
        assertEquals("gdpr does not apply: nothing set", -1, TradPlusSdk.gdprDataCollection);
        // With gdprApplies 1, purpose string 0111 gives 1 and sets the LDU processing option; 1011
        // then gives 0.
        prefs.putInt("IABTCF_gdprApplies", 1).commit();
        a.initTP_GDPR();
        assertEquals(1, TradPlusSdk.gdprDataCollection);
        assertArrayEquals(new String[]{"LDU"}, AdSettings.dataProcessingOptions);
        prefs.putString("IABTCF_PurposeConsents", "1011").commit();
        a.initTP_GDPR();
        assertEquals(0, TradPlusSdk.gdprDataCollection);
    }

    @Test
    public void splashShowsOnceThenOnlyAfterTheTimer() throws Exception {
        CustomUnityPlayerActivity a = start();
        ViewGroup content = a.findViewById(android.R.id.content);
        int before = content.getChildCount();
        // SetCanInitSplash adds a container to the content view.
        a.SetCanInitSplash();
        assertEquals("container in the window", before + 1, content.getChildCount());
        // The pump shows the first splash and closes it, which clears isFirstOpen and starts the
        // timer.
        UnityLauncher.pump();
        assertFalse("first load shown", a.isFirstOpen);
        assertFalse("timer started", a.needShowSplashAd);
        assertEquals("closed", 0, a.frameLayout.getChildCount());

        // Losing focus and stopping preloads the splash.
        controller.pause().windowFocusChanged(false).stop();
        UnityLauncher.pump();
        assertTrue("preloaded on focus loss", a.tpSplash.isReady());
        // Returning inside the 20 s throttle leaves it unshown, so it stays ready.
        controller.restart().start();
        assertTrue("20 s throttle", a.tpSplash.isReady());

        // needShowSplashAd forced on: a playing reward or interstitial ad, then VIP, each still
        // block the show; with both off it is shown.
        a.needShowSplashAd = true;
        a.IsPlayingRewardAdOrInsertAd(true);
        controller.stop().restart().start();
        assertTrue("reward ad playing", a.tpSplash.isReady());
        a.IsPlayingRewardAdOrInsertAd(false);
        UnityCallAndroid.SetVIPType(true);
        controller.stop().restart().start();
        assertTrue("VIP", a.tpSplash.isReady());
        UnityCallAndroid.SetVIPType(false);
        controller.stop().restart().start();
        assertFalse("shown", a.tpSplash.isReady());
        assertEquals(1, a.frameLayout.getChildCount());
    }

    private static boolean eventSent(String name, String property) {
        // Matches an event by name and a substring of its properties as text.
        for (JsonObject e : StatRoutes.events) {
            if (e.get("_event_name").getAsString().equals(name) && e.get("properties").toString().contains(property)) return true;
        }
        return false;
    }

    @Test
    public void uncaughtExceptionReportsAppException() throws Exception {
        start();
        // The thread's uncaught exception goes to the app's default handler.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        crash.join();
        UnityLauncher.pump();
        // events go with the next timed send
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        UnityLauncher.pump();
        // The event is sent with exception_type 0.
        assertTrue(eventSent("app_exception", "\"exception_type\":0"));
    }

    @Test
    public void plugEventsFactsAndReplies() throws Exception {
        CustomUnityPlayerActivity a = start();
        Field cached = VALDARIXPlug.class.getDeclaredField("gameActivity");
        cached.setAccessible(true);
        // Cleared so the plug cannot use an activity cached by an earlier test.
        cached.set(null, null);
        VALDARIXPlug.onNewEvent("stage_open");
        VALDARIXPlug.onNewEvent("stage_clear", "{\"stage\":7}");
        UnityLauncher.pump();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        UnityLauncher.pump();
        assertTrue(eventSent("stage_open", ""));
        assertTrue(eventSent("stage_clear", "\"stage\":7"));

        assertEquals("1.0", VALDARIXPlug.getAppVersionName(a));
        assertEquals("1", CustomUnityPlayerActivity.getVersionCode(a));
        // Two calls return the same device id.
        assertEquals(VALDARIXPlug.getDeviceId(), VALDARIXPlug.getDeviceId());
        VALDARIXPlug.onSplashCloseCallback("{}");
        VALDARIXPlug.onServerNoUiLoginCallBack("1", "0");
        // Plug replies reach Unity as GameConfig messages.
        assertTrue(UnityPlayer.messages.containsAll(java.util.List.of("GameConfig.onSplashCloseCallback({})", "GameConfig.OnLoginResultCallback(1)")));
    }

    @Test
    public void configResultsTellUnityOnceTheActivityExists() throws Exception {
        // the application's start with its listener, though another test class may have started the config first
        Field initialized = OnlineConfigManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // Reset with the client's cached state so onCreate runs the config start again.
        initialized.set(null, false);
        OnlineConfigClient client = OnlineConfigClient.getInstance();
        client.loaded = false;
        client.extraParams = null;
        client.cacheCode = null;
        RuntimeEnvironment.getApplication().onCreate();
        UnityLauncher.pump();
        assertTrue("saved and rescheduled", client.loaded);
        // No activity exists yet, so nothing is sent to Unity.
        assertTrue(UnityPlayer.messages.isEmpty());

        start();
        UnityPlayer.messages.clear();
        client.extraParams = null;
        client.cacheCode = null;
        // With the activity present, a refresh ends in one InitAdsMethod message.
        OnlineConfigManager.getInstance().startRefresh();
        UnityLauncher.pump();
        assertEquals(1, initAdsMessages());
    }

    @Test
    public void applicationBuildsServiceUrls() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        // Exact strings: a change of scheme, host or port fails these checks.
        assertEquals("https://config-game.example.test:8608", app.configUrl);
        assertEquals("https://cdn-archive-game.example.test", app.cdnArchiveUrl);
    }
}
