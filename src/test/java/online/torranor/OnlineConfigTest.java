/*
 * Drives OnlineConfigClient refreshes against the game server's config route and checks what gets
 * stored and reported. Refreshes after SdkStart.start run through background, and each one appends
 * a result code to the shared SdkStart.results list. The code is 2 after an unchanged config, 1
 * after a changed one, and 0 after ten failures in a row. The client is a process-wide singleton
 * and ConfigRoutes.params is shared, so tests that alter them put them back.
 */
package online.torranor;

import static testsupport.Services.await;
import static app.analytics.SdkStart.background;
import static app.analytics.SdkStart.results;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.analytics.SdkStart;
import app.config.Sdk;
import gameserver.ConfigRoutes;
import gameserver.GameServer;
import gameserver.StatRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnlineConfigTest {

    @After
    public void drain() {
        SdkStart.drain();
    }

    /**
     * Creates a new RefreshTask on the singleton, with no scheduler. RefreshTask is an inner
     * class, hence client.new. A new task starts with failureCount 0, so the failure test reuses
     * one task across all its runs.
     */
    private static OnlineConfigClient.RefreshTask refresh(Context app) {
        OnlineConfigClient client = OnlineConfigClient.getInstance();
        return client.new RefreshTask(null, app, client.requestQueue);
    }

    @Test
    public void firstRefreshSavesParametersWithUattAndServerTime() {
        Context app = SdkStart.start();
        assertEquals(ConfigRoutes.params.get("welcome_text"), OnlineConfigManager.getConfigValue("welcome_text"));
        assertEquals("", OnlineConfigManager.getConfigValue("no_such_key"));
        assertFalse(app.getSharedPreferences("onlineSp2", 0).getString("REQUEST_HASH_KEY", "").isEmpty());
        JsonObject sent = ConfigRoutes.lastRequest;
        // The request body recorded by ConfigRoutes must carry the uatt key and value.
        assertEquals("uatt_v", sent.get("uatt_k").getAsString());
        long t = OnlineConfigManager.getServerTime();
        assertTrue(t > 0);
        // Advancing the shadow clock by 5 s must move the server time by exactly 5000 ms, so the
        // value tracks the clock rather than staying fixed.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertEquals(t + 5000, OnlineConfigManager.getServerTime());
    }

    @Test
    public void unchangedParametersKeepTheCacheChangedOnesAreSaved() throws Exception {
        Context app = SdkStart.start();
        int n = results.size();
        background(() -> { refresh(app).run(); return null; });
        assertEquals(2, (int) results.get(n));
        assertEquals(ConfigRoutes.params.get("welcome_text"), OnlineConfigManager.getConfigValue("welcome_text"));
        // put returns the old text. The finally block restores it, so later tests see the original
        // even if the refresh throws.
        String before = ConfigRoutes.params.put("welcome_text", "changed");
        try {
            background(() -> { refresh(app).run(); return null; });
        } finally {
            ConfigRoutes.params.put("welcome_text", before);
        }
        assertEquals(1, (int) results.get(n + 1));
        assertEquals("changed", OnlineConfigManager.getConfigValue("welcome_text"));
        // the request statistics report the config request (job 5), with the next timed send
        SdkStart.drain();
        // Thirty seconds on the clock make the timed send due. await then idles the main looper
        // every 10 ms, for up to 15 s, until the success report with bizid remotecfg arrives.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        await(() -> StatRoutes.events.stream().anyMatch(e -> e.get("_event_name").getAsString().equals("req_statistic_info")
                && e.getAsJsonObject("properties").get("request_status").getAsString().equals("success")
                && e.getAsJsonObject("properties").get("bizid").getAsString().equals("remotecfg")));
    }

    @Test
    public void tenFailuresReportZeroAndReschedule() throws Exception {
        Context app = SdkStart.start();
        int n = results.size();
        OnlineConfigClient client = OnlineConfigClient.getInstance();
        ScheduledExecutorService before = client.scheduler;
        OnlineConfigClient.RefreshTask task = refresh(app);
        for (int i = 0; i < 10; i++) {
            GameServer.start().failNext(ConfigRoutes.PATH);
        }
        // Nine failures are only counted: failureCount reaches 9 and no result is added yet.
        background(() -> { for (int i = 0; i < 9; i++) task.run(); return null; });
        assertEquals(9, task.failureCount);
        assertEquals(n, results.size());
        // The tenth failure resets the count to 0, adds the result 0, and replaces the client's
        // scheduler with a new object.
        background(() -> { task.run(); return null; });
        assertEquals(0, task.failureCount);
        assertEquals(0, (int) results.get(n));
        assertNotSame(before, client.scheduler);
    }

    @Test
    public void aRefreshThatThrowsCountsAsAFailureAndKeepsRefreshing() throws Exception {
        Context app = SdkStart.start();
        OnlineConfigClient client = OnlineConfigClient.getInstance();
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        OnlineConfigClient.RefreshTask task = client.new RefreshTask(scheduler, app, client.requestQueue);
        // without the app id the request parameters cannot be gathered
        Field appId = Sdk.class.getDeclaredField("appId");
        appId.setAccessible(true);
        // appId is a private static field, so it is read and written with a null target.
        // extraParams is cleared too, and the finally block puts both back for the tests that
        // follow.
        Object id = appId.get(null);
        Map params = client.extraParams;
        client.extraParams = null;
        appId.set(null, null);
        try {
            // run must not throw: the error counts as one failure and the scheduler keeps running.
            task.run();
            assertEquals(1, task.failureCount);
            assertFalse(scheduler.isShutdown());
        } finally {
            appId.set(null, id);
            client.extraParams = params;
            scheduler.shutdownNow();
        }
    }
}
