// Stand-in for the game's servers: a small in-process HTTPS server on loopback serving the ports and paths the app calls, its state in memory.
package gameserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Host names {@code <service>-game.example.test} resolve to a loopback address through a hosts file
 * ({@code -Djdk.net.hosts.file}) and the server listens there; the certificate is the key store keytool makes at build time,
 * which is also the JVM's trust store ({@code -Djavax.net.ssl.trustStore}).
 */
public class GameServer {

    public static final int LOGIN = 8603, EVENT = 8607, CONFIG = 8608, FEEDBACK = 8611,
            CLOUD_ARCHIVE = 8637, CDN_ARCHIVE = 8638, PAY = 8640;
    private static final int[] PORTS = {LOGIN, EVENT, CONFIG, FEEDBACK, CLOUD_ARCHIVE, CDN_ARCHIVE, PAY};
    /** A server started by another class loader (another Robolectric sandbox) is stopped through this. */
    private static final String STOPPER = "gameserver.stop";

    private static GameServer instance;

    private final List<HttpsServer> servers = new ArrayList<>();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Integer> failing = new HashMap<>();
    private ExecutorService executor;

    public interface Handler {
        Reply handle(Call c) throws Exception;
    }

    /** Each service adds the one line that registers its routes here. */
    static void register(GameServer s) {
        ConfigRoutes.register(s);
        StatRoutes.register(s);
        AdMediaRoutes.register(s);
        PayRoutes.register(s);
        RankRoutes.register(s);
        CloudRoutes.register(s);
        FeedbackRoutes.register(s);
        LoginRoutes.register(s);
    }

    /** A reply body with its code and message. */
    static JsonObject result(String code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }

    /** A field of a request's data as text, "" when absent. */
    static String str(JsonObject in, String name) {
        com.google.gson.JsonElement e = in.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static synchronized GameServer start() {
        if (instance == null) {
            Object other = System.getProperties().get(STOPPER);
            if (other instanceof Runnable) {
                ((Runnable) other).run();
            }
            GameServer s = new GameServer();
            register(s);
            try {
                s.listen();
            } catch (Exception e) {
                s.close();
                throw new IllegalStateException("game server did not start", e);
            }
            instance = s;
            System.getProperties().put(STOPPER, (Runnable) GameServer::stop);
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.close();
            instance = null;
            System.getProperties().remove(STOPPER);
        }
    }

    public void route(int port, String path, Handler h) {
        routes.put(port + path, h);
    }

    /** The next request to path fails with HTTP 500 (each call adds one failure). */
    public synchronized void failNext(String path) {
        failing.merge(path, 1, Integer::sum);
    }

    private synchronized boolean takeFailure(String path) {
        Integer n = failing.remove(path);
        if (n != null && n > 1) {
            failing.put(path, n - 1);
        }
        return n != null;
    }

    private void listen() throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore", "target/gameserver.p12");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game-server");
            t.setDaemon(true);
            return t;
        });
        // listen where the hosts file points the names (a loopback address), else on loopback
        InetAddress address;
        try {
            address = InetAddress.getByName("config-game.example.test");
        } catch (Exception e) {
            address = InetAddress.getLoopbackAddress();
        }
        for (int port : PORTS) {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(address, port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(executor);
            server.createContext("/", ex -> serve(port, ex));
            server.start();
            servers.add(server);
        }
    }

    private void close() {
        for (HttpsServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    private void serve(int port, HttpExchange ex) {
        Reply reply;
        try {
            Call call = new Call(ex);
            Handler h = routes.get(port + call.path);
            if (takeFailure(call.path)) {
                reply = Reply.status(500, "injected failure");
            } else if (h == null) {
                reply = Reply.status(404, "no route " + call.path);
            } else {
                reply = h.handle(call);
            }
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception e) {
            ex.close();
        }
    }

    /** One request as the routes see it. */
    public static class Call {
        public final String path;
        public final Map<String, List<String>> headers;
        /** Query and url-encoded form fields, merged. */
        public final Map<String, String> params = new LinkedHashMap<>();

        Call(HttpExchange ex) throws Exception {
            path = ex.getRequestURI().getRawPath();
            headers = ex.getRequestHeaders();
            String body;
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String text) throws Exception {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        /** A field such as ENCODE_DATA read back through the ComAppEnv stand-in's encoding (Base64 of UTF-8). */
        public String decoded(String field) {
            String v = params.get(field);
            if (v == null) {
                return null;
            }
            // Base64 has no spaces: a '+' sent unencoded in a query reads back as a space.
            return new String(Base64.getDecoder().decode(v.trim().replace(' ', '+')), StandardCharsets.UTF_8);
        }

        /** The decoded ENCODE_DATA, parsed as a JSON object. */
        public JsonObject data() {
            return JsonParser.parseString(decoded("ENCODE_DATA")).getAsJsonObject();
        }
    }

    /** A route's answer. */
    public static class Reply {
        final int status;
        final byte[] body;
        final String type;

        private Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        public static Reply json(String text) {
            return new Reply(200, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        /** json encrypted by AesCipher's rule (AES/CBC/PKCS5, key and iv as UTF-8 bytes padded or cut to 16, Base64 text). */
        public static Reply encrypted(String json, String key, String iv) {
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bytes16(key), "AES"), new IvParameterSpec(bytes16(iv)));
                byte[] enc = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
                return new Reply(200, Base64.getEncoder().encode(enc), "text/plain; charset=utf-8");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public static Reply status(int code, String body) {
            return new Reply(code, body.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        }

        public static Reply bytes(byte[] data) {
            return new Reply(200, data, "application/octet-stream");
        }

        private static byte[] bytes16(String s) {
            return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), 16);
        }
    }
}
