/*
 * Robolectric tests of the rank list client against the local game server: reading a game's rank
 * settings, adding scores and reading them back in order, and each failure path. The client
 * answers through IRanklistCallback after the request completes, so run clears the shared result
 * field, starts the call and waits until a callback fills it. Each answer is flattened to one ok
 * or fail string that assertions compare directly.
 */
package com.common.ranklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;
import testsupport.Services;

@RunWith(RobolectricTestRunner.class)
public class RanklistUtilTest {
    /** "ok:json" or "fail:code:msg". */
    private String result;
    /**
     * One callback serves every call and overwrites result, so calls go one at a time through run.
     */
    private final IRanklistCallback cb = new IRanklistCallback() {
        public void onSuccess(String json) {
            result = "ok:" + json;
        }

        public void onFail(String code, String msg) {
            result = "fail:" + code + ":" + msg;
        }
    };

    @Before
    public void setUp() {
        Services.server();
    }

    private String run(Runnable call) {
        // Cleared first so an answer from the previous call cannot end the wait.
        result = null;
        call.run();
        Services.await(() -> result != null);
        return result;
    }

    @Test
    public void queryRankAnswersTheRankSettingsOfTheGame() {
        String r = run(() -> RanklistUtil.getInstance().queryRank("1001", "global", cb));
        assertTrue(r, r.startsWith("ok:[{") && r.contains("\"rankName\":\"Total score\"") && r.contains("\"customName\":\"weekly\""));
    }

    @Test
    public void addedScoresComeBackRankedInBothLists() {
        RanklistUtil u = RanklistUtil.getInstance();
        // Scores 120, 300 and 50 for three users go to the same game, rank name and type.
        assertEquals("ok:add rank data success", run(() -> u.addRankData("1001", "{\"score\":120,\"nickName\":\"Ann\"}", "ann", "global", "score", "total", 1, cb)));
        run(() -> u.addRankData("1001", "{\"score\":300}", "bob", "global", "score", "total", 1, cb));
        run(() -> u.addRankData("1001", "{\"score\":50}", "cid", "global", "score", "total", 1, cb));
        // The expected result holds the top two by score: bob at 300, then ann at 120.
        String top = run(() -> u.queryRankList("1001", "ann", "total", 1, 2, 1, "score", "global", cb));
        assertEquals("bob#1#300#, ann#2#120#Ann", ranks(top));
        // Queried for cid, the list gives cid third with ann second above it.
        assertEquals("ann#2#120#Ann, cid#3#50#", ranks(run(() -> u.queryUserRankList("1001", "cid", "total", 1, "score", "global", cb))));
    }

    /**
     * Cuts the three-character ok: prefix and joins userId, rank, score and nickName with # per
     * entry; an empty nickName leaves a trailing #, as in bob#1#300#.
     */
    private static String ranks(String result) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(result.substring(3)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            out.add(o.get("userId").getAsString() + "#" + o.get("rank") + "#" + o.get("score").getAsString() + "#" + o.get("nickName").getAsString());
        }
        return String.join(", ", out);
    }

    @Test
    public void failuresReachOnFail() {
        RanklistUtil u = RanklistUtil.getInstance();
        // rankProp that is not JSON: no request is made
        assertTrue(run(() -> u.addRankData("1001", "score=1", "ann", "global", "score", "total", 1, cb)).startsWith("fail:-1:json"));
        // the server's own code
        assertEquals("fail:-1:rankProp.score must be a number", run(() -> u.addRankData("1001", "{\"score\":\"high\"}", "ann", "global", "score", "total", 1, cb)));
        // network error
        Services.server().failNext("/UserPropServ/rank/getRankParam");
        // failNext breaks only this request; the client reports it through onFail with code -1.
        assertEquals("fail:-1:网络错误", run(() -> u.queryRank("1001", "global", cb)));
        // a reply that cannot be decrypted
        Services.server().route(GameServer.LOGIN, "/UserPropServ/rank/getRankParam", c -> GameServer.Reply.json("<html>busy</html>"));
        try {
            // A plain HTML body cannot be decrypted and gives the server-error message.
            assertEquals("fail:-1:服务器错误", run(() -> u.queryRank("1001", "global", cb)));
            // a reply that decrypts to a cut-off body
            Services.server().route(GameServer.LOGIN, "/UserPropServ/rank/getRankParam",
                    c -> GameServer.Reply.encrypted("{\"code\":\"0\",\"data\":", "YOUR_AES_KEY_16B", "0000000000000000"));
            // A body that decrypts but is cut off fails parsing and gives the same message as one
            // that cannot be decrypted.
            assertEquals("fail:-1:服务器错误", run(() -> u.queryRank("1001", "global", cb)));
        } finally {
            // Stops the server so the overridden route does not reach other tests.
            GameServer.stop();
        }
    }
}
