// Stand-in for TradPlus's JSON serializer error (unchecked, as in that serializer).
package com.tradplus.ads.common.serialization;

public class JSONException extends RuntimeException {
    public JSONException(String message) {
        super(message);
    }
}
