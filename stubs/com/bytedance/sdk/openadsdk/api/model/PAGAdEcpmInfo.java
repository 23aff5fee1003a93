// Stand-in for Pangle's eCPM info: the revenue fields the ad network reported.
package com.bytedance.sdk.openadsdk.api.model;

import java.util.TreeMap;
import java.util.Map;

public class PAGAdEcpmInfo {
    private final Map<String, String> fields;

    public PAGAdEcpmInfo(Map<String, String> fields) {
        this.fields = new TreeMap<>(fields);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
