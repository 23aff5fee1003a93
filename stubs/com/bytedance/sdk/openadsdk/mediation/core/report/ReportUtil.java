// Stand-in for Pangle mediation's event reporting: each report is written to the log.
package com.bytedance.sdk.openadsdk.mediation.core.report;

import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.common.AdError;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdSession;
import com.bytedance.sdk.openadsdk.mediation.core.model.RewardAdRequest;

import java.util.List;

public class ReportUtil {
    private static final String TAG = "PangleMediationReport";

    public static void logError(Throwable t) {
        Log.w(TAG, "error", t);
    }

    public static void reportRepeatedShow(RewardAdRequest request) {
        Log.i(TAG, "repeated show: " + request);
    }

    public static void reportShowError(List<AdSession> sessions, RewardAdRequest request, AdError error) {
        Log.i(TAG, "show error: " + request + " " + error);
    }

    public static void reportShowError(AdSession session, RewardAdRequest request, AdError error) {
        Log.i(TAG, "show error: " + request + " " + error);
    }

    public static void reportShow(AdSession session, RewardAdRequest request, boolean repeated) {
        Log.i(TAG, "show: " + request + (repeated ? " (repeated)" : ""));
    }

    public static void reportShowed(AdSession session, RewardAdRequest request, boolean repeated) {
        Log.i(TAG, "showed: " + request + (repeated ? " (repeated)" : ""));
    }

    public static void reportClick(AdSession session, RewardAdRequest request, boolean repeated) {
        Log.i(TAG, "click: " + request + (repeated ? " (repeated)" : ""));
    }

    public static void reportRewardError(AdSession session, RewardAdRequest request, int reason, AdError error) {
        Log.i(TAG, "reward: " + request + " reason " + reason + " " + error);
    }
}
