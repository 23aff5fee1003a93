// Stand-in for the game's rank service (UserPropServ): rank settings from rank-params.json, scores in memory.
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RankRoutes {
    static final String KEY = "YOUR_AES_KEY_16B", IV = "0000000000000000";
    /** "gameId|rankPropertyName|timeSection" to userId to the user's last rankProp. */
    static final Map<String, Map<String, JsonObject>> scores = new LinkedHashMap<>();

    static void register(GameServer s) {
        s.route(GameServer.LOGIN, "/UserPropServ/rank/getRankParam", c -> reply(getRankParam(c.data())));
        s.route(GameServer.LOGIN, "/UserPropServ/userProp/addRankData.do", c -> reply(addRankData(c.data())));
        s.route(GameServer.LOGIN, "/UserPropServ/userProp/queryRankList.do", c -> reply(queryList(c.data(), false)));
        s.route(GameServer.LOGIN, "/UserPropServ/userProp/queryUserRankList.do", c -> reply(queryList(c.data(), true)));
    }

    private static GameServer.Reply reply(JsonObject out) {
        return GameServer.Reply.encrypted(out.toString(), KEY, IV);
    }

    private static JsonObject getRankParam(JsonObject in) throws Exception {
        String gameId = GameServer.str(in, "gameId"), area = GameServer.str(in, "area");
        if (gameId.isEmpty()) return GameServer.result("1", "gameId is required");
        String text = new String(Files.readAllBytes(Paths.get("stubs/gameserver/rank-params.json")), StandardCharsets.UTF_8);
        JsonArray params = new JsonArray();
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (gameId.equals(GameServer.str(p, "gameId")) && (area.isEmpty() || area.equals(GameServer.str(p, "area")))) params.add(p);
        }
        JsonObject out = GameServer.result("0", "success");
        out.add("rankParams", params);
        return out;
    }

    private static String board(JsonObject in) {
        return GameServer.str(in, "gameId") + "|" + GameServer.str(in, "rankPropertyName") + "|" + GameServer.str(in, "timeSection");
    }

    private static JsonObject addRankData(JsonObject in) {
        String userId = GameServer.str(in, "userId"), property = GameServer.str(in, "rankPropertyName");
        JsonObject prop = in.has("rankProp") ? in.getAsJsonObject("rankProp") : null;
        if (GameServer.str(in, "gameId").isEmpty() || userId.isEmpty() || prop == null || !prop.has(property)) {
            return GameServer.result("1", "gameId, userId and rankProp." + property + " are required");
        }
        try {
            score(prop, property);
        } catch (RuntimeException e) {
            return GameServer.result("1", "rankProp." + property + " must be a number");
        }
        synchronized (scores) {
            scores.computeIfAbsent(board(in), k -> new LinkedHashMap<>()).put(userId, prop);
        }
        return GameServer.result("0", "add rank data success");
    }

    /** The board sorted by score, highest first: a page from "rank" (1-based) of "size" items, or the user and the two beside it. */
    private static JsonObject queryList(JsonObject in, boolean aroundUser) {
        String property = GameServer.str(in, "rankPropertyName");
        List<Map.Entry<String, JsonObject>> ranked;
        synchronized (scores) {
            ranked = new ArrayList<>(scores.getOrDefault(board(in), new LinkedHashMap<>()).entrySet());
        }
        ranked.sort((a, b) -> score(b.getValue(), property).compareTo(score(a.getValue(), property)));
        int from, to;
        if (aroundUser) {
            int at = 0;
            while (at < ranked.size() && !ranked.get(at).getKey().equals(GameServer.str(in, "userId"))) at++;
            from = at == ranked.size() ? at : Math.max(0, at - 1);
            to = Math.min(ranked.size(), at + 2);
        } else {
            from = Math.max(0, in.has("rank") ? in.get("rank").getAsInt() - 1 : 0);
            to = Math.min(ranked.size(), from + (in.has("size") ? in.get("size").getAsInt() : 0));
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject prop = ranked.get(i).getValue(), item = new JsonObject();
            item.addProperty("userId", ranked.get(i).getKey());
            item.addProperty("rank", i + 1);
            item.addProperty("score", score(prop, property).stripTrailingZeros().toPlainString());
            item.addProperty("nickName", GameServer.str(prop, "nickName"));
            item.addProperty("icon", GameServer.str(prop, "icon"));
            list.add(item);
        }
        JsonObject out = GameServer.result("0", "success");
        out.add("srList", list);
        return out;
    }

    private static BigDecimal score(JsonObject prop, String property) {
        return prop.get(property).getAsBigDecimal();
    }
}
