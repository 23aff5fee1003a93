// Stand-in for the game's feedback service (FeedbackServer): records each submitted form in memory.
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FeedbackRoutes {
    /** The form fields of every feedback received, oldest first. */
    public static final List<Map<String, String>> received = new ArrayList<>();

    static void register(GameServer s) {
        s.route(GameServer.FEEDBACK, "/FeedbackServer/feedback/submit", c -> {
            if (c.params.getOrDefault("content", "").isEmpty()) {
                return GameServer.Reply.json("{\"code\":\"1\",\"msg\":\"content is required\"}");
            }
            synchronized (received) {
                received.add(new HashMap<>(c.params));
            }
            return GameServer.Reply.json("{\"code\":\"0\",\"msg\":\"success\"}");
        });
    }
}
