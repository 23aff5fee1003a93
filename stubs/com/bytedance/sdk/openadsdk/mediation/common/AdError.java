// Stand-in for Pangle mediation's internal error: code and message, with the messages of known codes.
package com.bytedance.sdk.openadsdk.mediation.common;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static String messageFor(int code) {
        switch (code) {
            case 40052:
                return "No ad available to show";
            case 41011:
                return "The ad adapter failed to show the ad";
            default:
                return "Error " + code;
        }
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
