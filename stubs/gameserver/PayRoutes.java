// Stand-in for the game server's pay service (port 8640): purchase verification, ship status, pending fix and refund orders and given gifts, kept in memory and seeded from pay-seed.txt.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PayRoutes {
    /** The key and iv the pay client (net.NetHelper) decrypts replies with. */
    private static final String KEY = "YOUR_AES_KEY_16B", IV = "0000000000000000";
    private static final String SEED = "stubs/gameserver/pay-seed.txt";
    /** Ship status of an order whose items were delivered, and of a refund the game finished. */
    private static final int SHIPPED = 10, REFUND_DONE = 12;
    /** The product type codes the pay service knows. */
    private static final Set<String> PROD_TYPES = Set.of("10", "20", "30");

    /** Orders the store was paid for: billing answers unpaid, so only a test's own call adds one. */
    private static final Set<String> paid = ConcurrentHashMap.newKeySet();
    /** Orders and gifts by order number or gift id, in seed and arrival order. */
    private static final Map<String, Order> orders = new LinkedHashMap<>();

    private static class Order {
        final String list, id, prodId;
        final int prodNum;
        int status;

        Order(String list, String id, String prodId, int prodNum) {
            this.list = list;
            this.id = id;
            this.prodId = prodId;
            this.prodNum = prodNum;
        }
    }

    /** Marks an order as paid in the store, so that its verification succeeds. */
    public static void setPaid(String orderNo) {
        paid.add(orderNo);
    }

    static void register(GameServer s) {
        seed();
        String base = "/PayServer/";
        s.route(GameServer.PAY, base + "api/v3/order/purchaseOrder", PayRoutes::purchaseOrder);
        s.route(GameServer.PAY, base + "api/v3/order/updateShipStatus", PayRoutes::updateShipStatus);
        s.route(GameServer.PAY, base + "api/v3/order/list/pending", c -> reply(pending()));
        s.route(GameServer.PAY, base + "givenGift/qryGivenGift", c -> reply(gifts()));
        s.route(GameServer.PAY, base + "givenGift/upSendGivenGiftResult", PayRoutes::giftsSent);
    }

    private static synchronized void seed() {
        paid.clear();
        orders.clear();
        try {
            for (String line : Files.readAllLines(Paths.get(SEED), StandardCharsets.UTF_8)) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 4 && !f[0].startsWith("#")) {
                    orders.put(f[1], new Order(f[0], f[1], f[2], Integer.parseInt(f[3])));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
    }

    /** A paid order is verified and waits in the fix list until its items are shipped. */
    private static synchronized GameServer.Reply purchaseOrder(GameServer.Call c) throws Exception {
        JsonObject d = c.data();
        String orderNo = GameServer.str(d, "orderNo"), prodId = GameServer.str(d, "prodId");
        if (orderNo.isEmpty() || prodId.isEmpty() || !d.has("prodNum") || !PROD_TYPES.contains(GameServer.str(d, "prodType"))) {
            return result("-1", "orderNo, prodId, prodNum and a known prodType are required");
        }
        if (!paid.contains(orderNo)) {
            return result("1001", "order not paid");
        }
        orders.putIfAbsent(orderNo, new Order("fix", orderNo, prodId, d.get("prodNum").getAsInt()));
        return result("0", "ok");
    }

    private static synchronized GameServer.Reply updateShipStatus(GameServer.Call c) throws Exception {
        JsonObject d = c.data();
        Order o = orders.get(GameServer.str(d, "orderNo"));
        if (o == null || o.list.equals("gift")) {
            return result("-1", "unknown order");
        }
        o.status = d.get("shipStatus").getAsInt();
        return result("0", "ok");
    }

    /** Marks the listed gifts sent; one unknown id refuses the whole report. */
    private static synchronized GameServer.Reply giftsSent(GameServer.Call c) throws Exception {
        List<Order> sent = new ArrayList<>();
        for (JsonElement e : c.data().getAsJsonArray("upSendGiftResList")) {
            Order o = orders.get(GameServer.str(e.getAsJsonObject(), "id"));
            if (o == null || !o.list.equals("gift")) {
                return result("-1", "unknown gift");
            }
            sent.add(o);
        }
        for (Order o : sent) {
            o.status = 1;
        }
        return result("0", "ok");
    }

    private static synchronized Map<String, Object> pending() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fixOrder", list("fix", SHIPPED, "orderNo"));
        data.put("refundOrder", list("refund", REFUND_DONE, "orderNo"));
        return data;
    }

    private static synchronized Map<String, Object> gifts() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("giftList", list("gift", 1, "id"));
        return data;
    }

    /** The orders of one list whose status has not reached done. */
    private static List<Map<String, Object>> list(String list, int done, String idKey) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.list.equals(list) && o.status != done) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put(idKey, o.id);
                m.put("prodId", o.prodId);
                m.put("prodNum", o.prodNum);
                out.add(m);
            }
        }
        return out;
    }

    private static GameServer.Reply result(String code, String msg) throws Exception {
        return reply(code, msg, null);
    }

    private static GameServer.Reply reply(Map<String, Object> data) throws Exception {
        return reply("0", "ok", data);
    }

    private static GameServer.Reply reply(String code, String msg, Map<String, Object> data) throws Exception {
        JsonObject m = GameServer.result(code, msg);
        if (data != null) {
            m.add("data", new Gson().toJsonTree(data));
        }
        return GameServer.Reply.encrypted(m.toString(), KEY, IV);
    }
}
