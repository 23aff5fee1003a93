/*
 * Tests cloud archive saves and loads through VALDARIXPlug and CloudArchiveAgent against
 * GameServer. Three helpers each wait for a different signal. run waits for an agent callback to
 * set result, unity waits for the next UnityPlayer message, and logged waits for the next
 * VALDARIXPlug log line. Failed loads are checked through callback code 0 and its reason text.
 */
package cloud.zenvador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.android.volley.VolleySingleton;
import com.unity3d.player.SDKID;
import com.unity3d.player.UnityPlayer;
import com.valdarix.plug.unity.VALDARIXPlug;

import java.util.concurrent.atomic.AtomicInteger;

import gameserver.GameServer;
import testsupport.Services;

@RunWith(RobolectricTestRunner.class)
public class CloudArchiveAgentTest {
    /**
     * Set by the callbacks as code|msg or code|msg|value; run clears it first, so a non-null value
     * means this call's callback fired.
     */
    private String result;
    private final CloudArchiveHelper.OperationCallback op = (code, msg, key) -> result = code + "|" + msg;
    private final CloudArchiveHelper.DownloadCallback get = (code, msg, key, value) -> result = code + "|" + msg + "|" + value;

    @Before
    public void setUp() {
        Services.server();
    }

    private String run(Runnable call) {
        result = null;
        call.run();
        Services.await(() -> result != null);
        return result;
    }

    private static String unity(Runnable call) {
        // Clearing first ensures the message read is one produced by this call.
        UnityPlayer.messages.clear();
        call.run();
        Services.await(() -> !UnityPlayer.messages.isEmpty());
        return UnityPlayer.messages.remove(0);
    }

    /** The next line VALDARIXPlug logs (the keyed calls only log their result). */
    private static String logged(Runnable call) {
        // The log is cleared first, so get(0) is the first line this call logged.
        ShadowLog.clear();
        call.run();
        Services.await(() -> !ShadowLog.getLogsForTag("VALDARIXPlug").isEmpty());
        return ShadowLog.getLogsForTag("VALDARIXPlug").get(0).msg;
    }

    @Test
    public void unitySavesLoadsAndDeletesTheTotalGameData() {
        // The value mixes &, =, %, + and non-ASCII characters, so the round trip checks that they
        // come back unchanged.
        String value = "{\"level\":3,\"name\":\"A&B = 100% +中\"}";
        assertEquals("GameConfig.OnCompletePushArchiveToDbt(1)", unity(() -> VALDARIXPlug.dbtQuickSaveTotalGameInfo(value)));
        assertEquals("GameConfig.OnSuccessDbtGetTotalGameInfo(" + value + ")", unity(VALDARIXPlug::dbtQuickGetTotalGameSaveInfo));
        assertTrue(logged(() -> VALDARIXPlug.deleteGameInfo("TotalGameData")).endsWith("Delete Result: code=1, msg=delete cloud archive success, key=TotalGameData"));
        // After the delete, the load answers with an empty value.
        assertEquals("GameConfig.OnSuccessDbtGetTotalGameInfo()", unity(VALDARIXPlug::dbtQuickGetTotalGameSaveInfo));
    }

    @Test
    public void keyedSaveAndLoadAreLogged() {
        assertTrue(logged(() -> VALDARIXPlug.saveGameInfo("slot1", "7")).endsWith("Save Result: code=1, msg=upload cloud archive success, key=slot1"));
        // A successful keyed load still logs its message with an errorMsg prefix.
        assertEquals("errorMsg:get cloud archive success", logged(() -> VALDARIXPlug.getGameSaveInfo("slot1")));
    }

    @Test
    public void failedLoadsAnswerZero() {
        CloudArchiveAgent agent = CloudArchiveAgent.getInstance();
        // Saves slot3 first, so the later failures come from the injected faults and not from a
        // missing key.
        run(() -> agent.reportData("slot3", "x", op));
        // a code other than 0000 and -10
        assertEquals("0|get cloud archive fail, reason：unknow|", run(() -> agent.getData("", get)));
        // Failing the archive file path lets the data request answer but makes the file download
        // fail.
        Services.server().failNext("/archive");
        assertEquals("0|get cloud archive fail, reason：download file fail|", run(() -> agent.getData("slot3", get)));
        // Failing the getData interface itself gives the server-interface reason.
        Services.server().failNext("/CloudArchiveServ/device/getData");
        assertEquals("0|get cloud archive fail, reason：server interface fail|", run(() -> agent.getData("slot3", get)));
        // A reply that is not JSON from getData falls back to the unknown reason.
        Services.server().route(GameServer.CLOUD_ARCHIVE, "/CloudArchiveServ/device/getData", c -> GameServer.Reply.json("busy"));
        try {
            assertEquals("0|get cloud archive fail, reason：unknow|", run(() -> agent.getData("slot3", get)));
            // a download with no callback, failed or served, ends quietly
            String url = "https://cdn-archive-" + SDKID.domainGroup + "." + SDKID.domainName + ":8638/archive?id=none";
            AtomicInteger finished = new AtomicInteger();
            // Counts finished Volley requests for this url, because a download with no callback
            // gives no other signal.
            VolleySingleton.getInstance(agent.getContext()).getRequestQueue().addRequestFinishedListener(r -> {
                if (url.equals(r.getUrl())) finished.incrementAndGet();
            });
            // First the id has no route and the download fails; then a route serving one byte
            // shows that a served download also ends without a callback.
            CloudArchiveHelper.downloadFile("slot4", url, null);
            Services.await(() -> finished.get() == 1);
            Services.server().route(GameServer.CDN_ARCHIVE, "/archive", c -> GameServer.Reply.bytes(new byte[] {'7'}));
            CloudArchiveHelper.downloadFile("slot4", url, null);
            Services.await(() -> finished.get() == 2);
        } finally {
            // Stopped in finally so the overridden getData and archive routes end with this test
            // even when an assertion fails.
            GameServer.stop();
        }
    }
}
