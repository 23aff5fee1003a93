// Stand-in for TradPlus's global settings: per-placement load parameters.
package com.tradplus.ads.base;

import java.util.HashMap;
import java.util.Map;

public class GlobalTradPlus {
    private static final GlobalTradPlus INSTANCE = new GlobalTradPlus();
    private final Map<String, Map<String, Object>> loadParams = new HashMap<>();

    public static GlobalTradPlus getInstance() {
        return INSTANCE;
    }

    public void setUserLoadParam(String adUnitId, Map<String, Object> params) {
        loadParams.put(adUnitId, new HashMap<>(params));
    }
}
