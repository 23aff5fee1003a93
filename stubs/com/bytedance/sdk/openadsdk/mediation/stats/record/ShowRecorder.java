// Stand-in for Pangle mediation's show history: shows and impressions counted per ad id.
package com.bytedance.sdk.openadsdk.mediation.stats.record;

import java.util.HashMap;
import java.util.Map;

public class ShowRecorder {
    private static final ShowRecorder INSTANCE = new ShowRecorder();
    private final Map<String, Integer> shows = new HashMap<>();
    private final Map<String, Integer> impressions = new HashMap<>();

    public static ShowRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void recordShow(String adId) {
        shows.merge(adId, 1, Integer::sum);
    }

    public synchronized void recordImpression(String adId) {
        impressions.merge(adId, 1, Integer::sum);
    }
}
