package cloud.zenvador;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gameserver.GameServer;
import testsupport.Services;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudArchiveAgentTest {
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

    @Test
    public void savedTextIsLoadedBackThroughTheCdn() {
        CloudArchiveAgent agent = CloudArchiveAgent.getInstance();
        String value = "{\"level\":3,\"name\":\"A&B = 100% +中\"}";
        assertEquals("1|upload cloud archive success", run(() -> agent.reportData("TotalGameData", value, op)));
        assertEquals("1|get cloud archive success|" + value, run(() -> agent.getData("TotalGameData", get)));
    }

    @Test
    public void deletedKeyLoadsEmpty() {
        CloudArchiveAgent agent = CloudArchiveAgent.getInstance();
        run(() -> agent.reportData("slot2", "x", op));
        assertEquals("1|delete cloud archive success", run(() -> agent.deleteData("slot2", op)));
        assertEquals("1|get cloud archive success,data empty|", run(() -> agent.getData("slot2", get)));
    }

    @Test
    public void failedLoadsAnswerZero() {
        CloudArchiveAgent agent = CloudArchiveAgent.getInstance();
        run(() -> agent.reportData("slot3", "x", op));
        // a code other than 0000 and -10
        assertEquals("0|get cloud archive fail, reason：unknow|", run(() -> agent.getData("", get)));
        Services.server().failNext("/archive");
        assertEquals("0|get cloud archive fail, reason：download file fail|", run(() -> agent.getData("slot3", get)));
        Services.server().failNext("/CloudArchiveServ/device/getData");
        assertEquals("0|get cloud archive fail, reason：server interface fail|", run(() -> agent.getData("slot3", get)));
        Services.server().route(GameServer.CLOUD_ARCHIVE, "/CloudArchiveServ/device/getData", c -> GameServer.Reply.json("busy"));
        try {
            assertEquals("0|get cloud archive fail, reason：unknow|", run(() -> agent.getData("slot3", get)));
        } finally {
            GameServer.stop();
        }
    }
}
