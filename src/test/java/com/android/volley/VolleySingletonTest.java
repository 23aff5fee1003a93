package com.android.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.toolbox.StringRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiType;
import app.security.AesCipher;
import app.security.Md5Codec;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolleySingletonTest {

    private final List<String> seen = new ArrayList<>();

    /** Sends json as ENCODE_DATA to the config host and returns what the listener got ("error ..." on failure). */
    private String send(String json) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        String url = "https://config-game.example.test:8608"
                + b_2.a("/echo", "?ENCODE_DATA=" + Md5Codec.callJniOp3(json) + "&sign=" + Md5Codec.md5OfString(json));
        StringRequest request = new StringRequest(Request.Method.POST, url, result::set,
                e -> result.set("error " + (e.networkResponse == null ? e : e.networkResponse.statusCode))) {
            public String getBizName() {
                return ApiType.REMOTECFG.getBizName();
            }
        };
        VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(request);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void requestReachesStandInServerOverHttpsAndIsReported() throws Exception {
        GameServer server = GameServer.start();
        server.route(GameServer.CONFIG, "/echo", c -> GameServer.Reply.encrypted(
                c.decoded("ENCODE_DATA") + "|" + c.params.get("sign"), "<AES_KEY>", "0000000000000000"));
        VolleySingleton.registerIntercepter(new RequestIntercepter() {
            public boolean isNetworkReachable() { return true; }
            public boolean isRequestOnIntercept(String url, String bizId) { return url.contains("/echo"); }
            public void networkOnStart(String url, String uuid, String bizId) { seen.add("start " + bizId); }
            public void networkOnSuccess(String url, String uuid, int ms, String bizId) { seen.add("success " + bizId); }
            public void networkOnFail(String url, String msg, String uuid, int ms, String bizId) { seen.add("fail"); }
            public void networkOnCodeFail(String url, String code, String msg, String uuid, int ms, String bizId) {
                seen.add("code " + code + " " + bizId);
            }
            public void networkOnTimeoutFail(String url, String msg, String uuid, int ms, String bizId) { seen.add("timeout"); }
        });

        // '+' and '/' in the encoded data survive the unencoded query
        String json = "{\"k\":\"??>>~\"}";
        String reply = send(json);
        assertEquals(json + "|" + Md5Codec.md5OfString(json), AesCipher.decrypt(reply, "<AES_KEY>", "0000000000000000"));
        assertEquals(List.of("start remotecfg", "success remotecfg"), seen);

        seen.clear();
        server.failNext("/echo");
        assertEquals("error 500", send(json));
        assertEquals(List.of("start remotecfg", "code 500 remotecfg"), seen);
        assertTrue(AesCipher.decrypt(send(json), "<AES_KEY>", "0000000000000000").startsWith(json));
    }

    @Test
    public void joinsPathAndQuery() {
        assertEquals("/a?x=1", b_2.a("/a", "?x=1"));
        assertEquals("/a?x=1", b_2.a("/a", "x=1"));
        assertEquals("/a", b_2.a("/a", ""));
    }
}
