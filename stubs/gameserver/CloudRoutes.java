// Stand-in for the game's device cloud archive service (CloudArchiveServ) and its CDN downloads, kept in memory.
package gameserver;

import com.google.gson.JsonObject;

import com.unity3d.player.SDKID;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * reportData stores each upload under a fresh random id and drops the file that the key held
 * before. getData returns a CDN URL carrying that id, which download serves, or answers 404 once
 * the file is gone. delData removes the matching keys along with their files. All four handlers
 * synchronize on the class, so the two maps change together.
 */
final class CloudRoutes {
    static final String KEY = "<AES_KEY>", IV = "0000000000000000";
    static final String CDN = "https://cdn-archive-" + SDKID.domainGroup + "." + SDKID.domainName + ":8638";
    /** "aid|deviceId|dataKey" to the id of its stored file; file id to the stored (URL-encoded) bytes. */
    static final Map<String, String> archives = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();

    static void register(GameServer s) {
        s.route(GameServer.CLOUD_ARCHIVE, "/CloudArchiveServ/device/reportData", c -> reply(reportData(c.data())));
        s.route(GameServer.CLOUD_ARCHIVE, "/CloudArchiveServ/device/getData", c -> reply(getData(c.data())));
        s.route(GameServer.CLOUD_ARCHIVE, "/CloudArchiveServ/device/delData", c -> reply(delData(c.data())));
        s.route(GameServer.CDN_ARCHIVE, "/archive", CloudRoutes::download);
    }

    private static GameServer.Reply reply(JsonObject out) {
        return GameServer.Reply.encrypted(out.toString(), KEY, IV);
    }

    private static String device(JsonObject in) {
        String aid = GameServer.str(in, "aid"), deviceId = GameServer.str(in, "deviceId");
        return aid.isEmpty() || deviceId.isEmpty() ? null : aid + "|" + deviceId + "|";
    }

    private static synchronized JsonObject reportData(JsonObject in) {
        String device = device(in), dataKey = GameServer.str(in, "dataKey");
        if (device == null || dataKey.isEmpty()) return GameServer.result("-1", "aid, deviceId and dataKey are required");
        String id = UUID.randomUUID().toString();
        files.put(id, GameServer.str(in, "kvmap").getBytes(StandardCharsets.UTF_8));
        files.remove(archives.put(device + dataKey, id));
        return GameServer.result("0000", "success");
    }

    private static synchronized JsonObject getData(JsonObject in) {
        String device = device(in);
        if (device == null || GameServer.str(in, "dataKey").isEmpty()) return GameServer.result("-1", "aid, deviceId and dataKey are required");
        String id = archives.get(device + GameServer.str(in, "dataKey"));
        if (id == null) return GameServer.result("-10", "no data");
        JsonObject out = GameServer.result("0000", "success"), data = new JsonObject();
        data.addProperty("downloadUrl", CDN + "/archive?id=" + id);
        out.add("data", data);
        return out;
    }

    /** "dataKeys" is a comma-separated list; without it every key of the device is deleted. */
    private static synchronized JsonObject delData(JsonObject in) {
        String device = device(in);
        if (device == null) return GameServer.result("-1", "aid and deviceId are required");
        String dataKeys = GameServer.str(in, "dataKeys");
        archives.keySet().removeIf(k -> {
            boolean hit = k.startsWith(device) && (dataKeys.isEmpty() || ("," + dataKeys + ",").contains("," + k.substring(device.length()) + ","));
            if (hit) files.remove(archives.get(k));
            return hit;
        });
        return GameServer.result("0000", "success");
    }

    private static synchronized GameServer.Reply download(GameServer.Call c) {
        byte[] file = files.get(c.params.get("id"));
        return file == null ? GameServer.Reply.status(404, "not found") : GameServer.Reply.bytes(file);
    }
}
