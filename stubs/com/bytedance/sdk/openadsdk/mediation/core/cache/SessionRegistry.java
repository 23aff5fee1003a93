// Stand-in for Pangle mediation's registry of shown sessions and of the one that is active.
package com.bytedance.sdk.openadsdk.mediation.core.cache;

import com.bytedance.sdk.openadsdk.mediation.core.model.AdSession;

import java.util.ArrayList;
import java.util.List;

public class SessionRegistry {
    private static final SessionRegistry INSTANCE = new SessionRegistry();
    private final List<AdSession> registered = new ArrayList<>();
    private AdSession active;

    public static SessionRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(AdSession session) {
        registered.add(session);
    }

    public synchronized void markActive(AdSession session) {
        active = session;
    }
}
