// Stand-in for the game's statistics service: records the event reports and user info it receives, in memory, and prints each.
package gameserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event reports ({common, data:[events]}) answer {code:0, msg:""}, user info {code:"0000", msg:""};
 * a report without the dbtid header or whose sign is not the MD5 of its data is refused (code 1,
 * or "1001" for user info).
 */
public class StatRoutes {
    public static final String EVENTS = "/EventStatServ/report.do";
    public static final String USER_INFO = "/UserStatServ/reportV2";
    /** Every event received, each with the report's common properties under "common". */
    public static final List<JsonObject> events = new CopyOnWriteArrayList<>();
    public static final List<JsonObject> userInfos = new CopyOnWriteArrayList<>();

    static void register(GameServer s) {
        s.route(GameServer.EVENT, EVENTS, StatRoutes::report);
        s.route(GameServer.EVENT, USER_INFO, StatRoutes::userInfo);
    }

    private static boolean accepted(GameServer.Call c) throws Exception {
        String data = c.decoded("ENCODE_DATA");
        return data != null && c.headers.containsKey("dbtid")
                && ConfigRoutes.md5(data).equalsIgnoreCase(String.valueOf(c.params.get("sign")));
    }

    public static GameServer.Reply report(GameServer.Call c) throws Exception {
        if (!accepted(c)) {
            return GameServer.Reply.json("{\"code\":1,\"msg\":\"refused\"}");
        }
        JsonObject report = c.data();
        for (JsonElement e : report.getAsJsonArray("data")) {
            JsonObject event = e.getAsJsonObject();
            event.add("common", report.get("common"));
            events.add(event);
            System.out.println("event-server: event " + event.get("_event_name") + " " + event.get("properties"));
        }
        return GameServer.Reply.json("{\"code\":0,\"msg\":\"\"}");
    }

    public static GameServer.Reply userInfo(GameServer.Call c) throws Exception {
        if (!accepted(c)) {
            return GameServer.Reply.json("{\"code\":\"1001\",\"msg\":\"refused\"}");
        }
        JsonObject info = c.data();
        userInfos.add(info);
        System.out.println("event-server: user info " + info.get("properties"));
        return GameServer.Reply.json("{\"code\":\"0000\",\"msg\":\"\"}");
    }
}
