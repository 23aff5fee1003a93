// Stand-in for Pangle mediation's cache of sessions on screen.
package com.bytedance.sdk.openadsdk.mediation.core.cache;

import com.bytedance.sdk.openadsdk.mediation.core.model.AdSession;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SessionCache {
    private static final SessionCache INSTANCE = new SessionCache();
    private final Set<AdSession> sessions = Collections.synchronizedSet(new HashSet<>());

    public static SessionCache getInstance() {
        return INSTANCE;
    }

    public void put(AdSession session) {
        sessions.add(session);
    }

    public void remove(AdSession session) {
        sessions.remove(session);
    }
}
