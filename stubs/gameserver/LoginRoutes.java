// Stand-in for the game's user service (port 8603): accounts, tokens and per-user game data in memory.
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Login by type: 5 tourist (a new user each time), 1 auto-login with a known token, 2 third-party
 * (openId and the SDK's token; subType names the SDK). Logout drops the token, cancel deletes the
 * user; getUserData/reportUserData read and write the user's key-value data. A token the service
 * does not know is answered with code "-99". Replies are encrypted under the login client's key.
 */
class LoginRoutes {

    private static final String PREFIX = "/UserPropServ/";
    private static final String KEY = "<AES_KEY>", IV = "0000000000000000";

    private static class User {
        final String userId;
        final int type, subType;
        final String openId, deviceId;
        final Map<String, String> data = new LinkedHashMap<>();
        int logins;

        User(String userId, int type, int subType, String openId, String deviceId) {
            this.userId = userId;
            this.type = type;
            this.subType = subType;
            this.openId = openId;
            this.deviceId = deviceId;
        }
    }

    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byOpenId = new HashMap<>();
    private int nextUser = 1000;

    static void register(GameServer s) {
        LoginRoutes r = new LoginRoutes();
        s.route(GameServer.LOGIN, PREFIX + "ctrlztn/login/version/v3", r::login);
        s.route(GameServer.LOGIN, PREFIX + "ctrlztn/logout/version/v3", c -> r.withUser(c, (u, d) -> {
            r.byToken.remove(GameServer.str(d, "token"));
            return ok(null);
        }));
        s.route(GameServer.LOGIN, PREFIX + "ctrlztn/cancel/version/v3", c -> r.withUser(c, (u, d) -> {
            r.byToken.values().removeIf(x -> x == u);
            r.byOpenId.values().removeIf(x -> x == u);
            return ok(null);
        }));
        s.route(GameServer.LOGIN, PREFIX + "userdata/getUserData", c -> r.withUser(c, (u, d) -> {
            JsonObject kv = new JsonObject();
            String key = GameServer.str(d, "dataKey");
            kv.addProperty(key, u.data.getOrDefault(key, ""));
            return ok(kv);
        }));
        s.route(GameServer.LOGIN, PREFIX + "userdata/reportUserData", c -> r.withUser(c, (u, d) -> {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(GameServer.str(d, "kvmap")).getAsJsonObject().entrySet()) {
                u.data.put(e.getKey(), e.getValue().getAsString());
            }
            return ok(null);
        }));
    }

    private interface UserCall {
        GameServer.Reply handle(User u, JsonObject data);
    }

    private synchronized GameServer.Reply withUser(GameServer.Call c, UserCall call) {
        JsonObject d = c.data();
        User u = byToken.get(GameServer.str(d, "token"));
        if (u == null || (d.has("userId") && !u.userId.equals(GameServer.str(d, "userId")))) {
            return reply("-99", "token invalid", null);
        }
        return call.handle(u, d);
    }

    private synchronized GameServer.Reply login(GameServer.Call c) {
        JsonObject d = c.data();
        int type = d.has("type") ? d.get("type").getAsInt() : 0;
        int subType = d.has("subType") ? d.get("subType").getAsInt() : 0;
        User u;
        if (type == 1) {
            u = byToken.remove(GameServer.str(d, "token"));
            if (u == null) {
                return reply("-99", "token invalid", null);
            }
        } else if (type == 5) {
            u = new User(String.valueOf(nextUser++), type, subType, "", GameServer.str(d, "deviceId"));
        } else if (type == 2 && !GameServer.str(d, "openId").isEmpty() && !GameServer.str(d, "token").isEmpty()) {
            String openId = GameServer.str(d, "openId");
            u = byOpenId.get(subType + ":" + openId);
            if (u == null) {
                u = new User(String.valueOf(nextUser++), type, subType, openId, GameServer.str(d, "deviceId"));
                byOpenId.put(subType + ":" + openId, u);
            }
        } else {
            return reply("-2", "unsupported login type " + type, null);
        }
        u.logins++;
        String token = UUID.randomUUID().toString();
        byToken.put(token, u);
        JsonObject data = new JsonObject();
        data.addProperty("status", "1");
        data.addProperty("token", token);
        data.addProperty("userId", u.userId);
        JsonObject info = new JsonObject();
        info.addProperty("fsLogin", u.logins == 1 ? "1" : "0");
        info.addProperty("loginDays", "1");
        info.addProperty("userName", (u.type == 5 ? "Guest" : "Player") + u.userId);
        info.addProperty("userType", u.type == 5 ? "0" : String.valueOf(u.subType));
        info.addProperty("openId", u.openId);
        info.addProperty("deviceId", u.deviceId);
        info.addProperty("visitorFlag", u.type == 5);
        data.add("userInfo", info);
        if (u.type != 5) {
            JsonObject account = new JsonObject();
            account.addProperty("type", u.type);
            account.addProperty("subType", u.subType);
            account.addProperty("openId", u.openId);
            JsonArray list = new JsonArray();
            list.add(account);
            data.add("accountInfo", list);
        }
        return ok(data);
    }

    private static GameServer.Reply ok(JsonObject data) {
        return reply("0", "success", data);
    }

    private static GameServer.Reply reply(String code, String msg, JsonObject data) {
        JsonObject o = GameServer.result(code, msg);
        if (data != null) {
            o.add("data", data);
        }
        return GameServer.Reply.encrypted(o.toString(), KEY, IV);
    }
}
