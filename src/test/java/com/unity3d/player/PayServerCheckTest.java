/*
 * Robolectric tests of the purchase check bridge that Unity calls: order verification with a
 * retried network error and a shipping report, input checks, pending, refund and gift lists gated
 * by online switches, and the main-thread monitor. Results reach Unity as messages addressed to
 * the callback object and method, or show up as log lines under the check's tag. await drives the
 * main looper in half-second steps until one appears, then clears both so the next step sees only
 * new output. setUp runs SDK start and the bridge init before every test.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.analytics.SdkStart;
import app.security.NetworkMonitor;
import gameserver.GameServer;
import gameserver.PayRoutes;
import online.torranor.OnlineConfigClient;
import online.torranor.OnlineConfigManager;
import testsupport.Services;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayServerCheckTest {
    /**
     * OBJ names the Unity object callbacks are addressed to; EMPTY is the reply when a list has
     * nothing in it.
     */
    private static final String OBJ = "PayObj", TAG = "内购二次验证", EMPTY = "{\"refundOrderList\":[]}";
    /**
     * FIX is the order expected in the pending fix list; REFUND is the order reported as refunded.
     */
    private static final String FIX = "2026121509300000012340001", REFUND = "2026121410150000056780002";
    private Application app;

    @Before
    public void setUp() {
        app = SdkStart.start();
        PayServerCheck.OnInit(app);
        PayServerCheck.SetCallBackGameObjectName(OBJ);
        UnityPlayer.messages.clear();
    }

    /** The network check caches its answer for a second: later tests start from a fresh one. */
    @After
    public void forgetNetworkCheck() {
        // Zero makes the next network check run instead of reusing a cached answer.
        NetworkMonitor.getInstance().lastCheckTime = 0;
    }

    /** Runs the main looper, its clock too (retries wait 6 s), until Unity gets method's message, or a log line starts with text. */
    private static String await(String text, boolean log) {
        // Holds the match across polls of the wait loop.
        AtomicReference<String> found = new AtomicReference<>();
        Services.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Iterates over a copy so the loop does not read the live list while messages are
            // added.
            for (String m : new ArrayList<>(UnityPlayer.messages)) {
                if (!log && m.startsWith(OBJ + "." + text + "(")) {
                    // Keeps only the argument: the object name, the dot, the method and the open
                    // parenthesis are skipped (length plus 2), and the closing parenthesis is
                    // dropped.
                    found.set(m.substring(OBJ.length() + text.length() + 2, m.length() - 1));
                }
            }
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TAG)) {
                if (log && item.msg.startsWith(text)) {
                    found.set(item.msg);
                }
            }
            return found.get() != null;
        });
        UnityPlayer.messages.clear();
        ShadowLog.clear();
        return found.get();
    }

    private static String reply(String method) {
        return await(method, false);
    }

    private static void setSwitch(String key, String value) {
        // Reads the key through the manager before writing the value into the client's online
        // params.
        OnlineConfigManager.getConfigValue(key);
        OnlineConfigClient.getInstance().onlineParams.put(key, value);
    }

    private static void verify(String orderNo, String productId, int num) {
        // Amount, price, user and channel are fixed for all tests; only order number, product and
        // count vary.
        PayServerCheck.VerifyOrder(orderNo, 0, productId, "100 gems", 0.99f, "player1", "", num, "google");
    }

    @Test
    public void verifiedWhenPaidAfterRetryingNetworkErrorThenShipped() {
        String orderNo = PayServerCheck.GenerateOrderNumber("gem_100");
        // Generated order numbers are 25 digits.
        assertTrue(orderNo, orderNo.matches("\\d{25}"));
        verify(orderNo, "gem_100", 1);
        // the user info block names the phone model
        assertTrue(ShadowLog.getLogsForTag("PayManager").stream().anyMatch(l -> l.msg.startsWith("verifyOrder params")
                && l.msg.contains("\"model\":\"" + Build.MODEL + "\"")));
        // The first verify fails with 1001 because the order is not marked paid yet.
        assertEquals("gem_100|1001|order not paid", reply("OnVerifyFailed"));

        PayRoutes.setPaid(orderNo);
        // The first purchaseOrder request fails; the retry waits 6 s, which the clock advanced by
        // await covers.
        GameServer.start().failNext("/PayServer/api/v3/order/purchaseOrder");
        verify(orderNo, "gem_100", 1);
        assertEquals("gem_100|" + orderNo, reply("OnVerifySuccess"));

        PayServerCheck.SendOrderStatus(orderNo);
        // The shipping report is confirmed by a log line naming the order.
        await("道具发放状态上报成功: " + orderNo, true);
    }

    @Test
    public void invalidOrderRefusedAtOnce() {
        verify("", "gem_100", 1);
        verify("A1", "", 1);
        verify("A2", "gem_100", 0);
        // Bad input is refused before any request, so the messages are there without running the
        // looper: each case gets code -100.
        assertEquals("[PayObj.OnVerifyFailed(gem_100|-100|orderNo is empty), PayObj.OnVerifyFailed(|-100|prodId is empty), "
                + "PayObj.OnVerifyFailed(gem_100|-100|prodNum must be positive)]", UnityPlayer.messages.toString());
    }

    @Test
    public void pendingListsFromOneQueryHandedOverOnceThenEmpty() {
        // With the switch at 0 the pending list comes back empty.
        setSwitch("pay_pending_order", "0");
        PayServerCheck.getFixOrdersByPlatCallback();
        assertEquals(EMPTY, reply("CheckFixOrderListCallBack"));

        PayServerCheck.refundProductFinishStatic(REFUND);
        await("退款订单成功上报", true);
        setSwitch("pay_pending_order", "1");
        // With the switch at 1 one query returns the fix list with FIX in it.
        PayServerCheck.getFixOrdersByPlatCallback();
        assertTrue(reply("CheckFixOrderListCallBack").contains("{\"orderNo\":\"" + FIX + "\",\"prodId\":\"gem_100\",\"prodNum\":1}"));
        // the same query left an empty refund list, handed over when asked
        PayServerCheck.getRefundProductStatic();
        assertEquals(EMPTY, reply("CheckRefundListCallBack"));
        // Asking again gives EMPTY: each list is handed over once.
        PayServerCheck.getFixOrdersByPlatCallback();
        assertEquals(EMPTY, reply("CheckFixOrderListCallBack"));

        PayServerCheck.fixOrderResultByPlatStatic(FIX);
        await("复送成功上报", true);
    }

    @Test
    public void givenGiftsListedOnceAndTrimmedIdsReported() {
        setSwitch("given_gift", "0");
        PayServerCheck.getQryGivenGiftStatic();
        assertEquals(EMPTY, reply("CheckSendPrizeCallBack"));

        setSwitch("given_gift", "1");
        PayServerCheck.getQryGivenGiftStatic();
        assertEquals("{\"refundOrderList\":[{\"orderNo\":\"G1001\",\"prodId\":\"coin_pack\",\"prodNum\":2},"
                + "{\"orderNo\":\"G1002\",\"prodId\":\"gem_100\",\"prodNum\":1}]}", reply("CheckSendPrizeCallBack"));
        // the server refuses unknown ids, so a blank or untrimmed one fails the report
        PayServerCheck.upSendGivenGiftResultStatic(" G1001, G1002,,");
        // The success log shows the ids were trimmed and blanks dropped before the report.
        await("赠送成功后上报", true);
        PayServerCheck.getQryGivenGiftStatic();
        // Reported gifts no longer appear in the list.
        assertEquals(EMPTY, reply("CheckSendPrizeCallBack"));
    }

    @Test
    public void anrMonitorLogsBlockedMainThreadWithItsStack() throws Exception {
        PayServerCheck.OnInitAnrMonitor(app);
        // the main looper does not run while this, its thread, sleeps
        for (int i = 0; i < 80 && ShadowLog.getLogsForTag("AnrMonitor").isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Up to 80 sleeps of 100 ms give the monitor 8 seconds; get(0) throws if nothing was
        // logged by then.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("AnrMonitor").get(0);
        assertTrue(item.msg, item.msg.startsWith("main thread not answering"));
        // The logged throwable carries the main thread's stack, with at least one frame.
        assertNotNull(item.throwable.getStackTrace()[0]);
    }
}
