// Stand-in for Pangle mediation's impression tracking: logs shows and dismissals.
package com.bytedance.sdk.openadsdk.mediation.stats.event;

import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.core.model.AdSession;

public class AdTracker {
    public static void trackShow(AdSession session, boolean repeated) {
        Log.i("PangleMediationTracker", "show" + (repeated ? " (repeated)" : ""));
    }

    public static void trackDismiss(AdSession session) {
        Log.i("PangleMediationTracker", "dismiss");
    }
}
