// Stand-in for Pangle mediation's load executor: runs each load once the SDK has started, holding it until then.
package com.bytedance.sdk.openadsdk.mediation.core.setup;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.mediation.common.init.InitCallback;

import java.util.ArrayList;
import java.util.List;

public class AdLoadExecutor {
    private static final AdLoadExecutor INSTANCE = new AdLoadExecutor();
    private final List<InitCallback> waiting = new ArrayList<>();

    public static AdLoadExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(InitCallback callback) {
        synchronized (waiting) {
            if (!PAGSdk.isInitSuccess()) {
                waiting.add(callback);
                return;
            }
        }
        callback.onReady();
    }

    /** Called by the SDK when it has started. */
    public void onSdkReady() {
        List<InitCallback> ready;
        synchronized (waiting) {
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (InitCallback callback : ready) {
            callback.onReady();
        }
    }
}
