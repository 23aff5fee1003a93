// Stand-in for the game's remote-config service: answers the config request from the parameters in stubs/gameserver/online-params.properties.
package gameserver;

import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The reply is {code:"0000", unixTimeStamp (ms), zoneTime, paramValueMap, resultHashCode}, encrypted
 * under the key string OnlineConfigClient names; paramValueMap is {resultCache:"same"} when the
 * request's cache_code is the hash of the current parameters. A request whose sign is not the
 * MD5 of its data gets code "1001".
 */
public class ConfigRoutes {
    public static final String PATH = "/DbtRemoteConfig/getParameter/obtain";
    public static final String FILE = "stubs/gameserver/online-params.properties";
    /** The parameters served, loaded from FILE at registration; tests may change them. */
    public static final Map<String, String> params = new TreeMap<>();
    /** The decoded data of the last config request. */
    public static volatile JsonObject lastRequest;

    static void register(GameServer s) {
        params.clear();
        Properties p = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(FILE), StandardCharsets.UTF_8)) {
            p.load(in);
        } catch (Exception e) {
            System.out.println("config-server: no parameters file " + FILE + " (" + e + ")");
        }
        for (String key : p.stringPropertyNames()) {
            params.put(key, p.getProperty(key));
        }
        s.route(GameServer.CONFIG, PATH, ConfigRoutes::obtain);
    }

    static GameServer.Reply obtain(GameServer.Call c) throws Exception {
        String data = c.decoded("ENCODE_DATA");
        JsonObject reply = new JsonObject();
        if (data == null || !md5(data).equalsIgnoreCase(String.valueOf(c.params.get("sign")))) {
            reply.addProperty("code", "1001");
            return GameServer.Reply.encrypted(reply.toString(), "YOUR_AES_KEY", "0000000000000000");
        }
        JsonObject request = c.data();
        lastRequest = request;
        JsonObject values = new JsonObject();
        String hash;
        synchronized (params) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                values.addProperty(e.getKey(), e.getValue());
            }
            hash = md5(values.toString());
        }
        boolean same = request.has("cache_code") && hash.equals(request.get("cache_code").getAsString());
        if (same) {
            values = new JsonObject();
            values.addProperty("resultCache", "same");
        }
        System.out.println("config-server: " + (same ? "parameters unchanged" : "parameters " + values));
        reply.addProperty("code", "0000");
        reply.addProperty("unixTimeStamp", System.currentTimeMillis());
        reply.addProperty("zoneTime", TimeZone.getDefault().getID());
        reply.add("paramValueMap", values);
        reply.addProperty("resultHashCode", hash);
        return GameServer.Reply.encrypted(reply.toString(), "YOUR_AES_KEY", "0000000000000000");
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, d));
    }
}
