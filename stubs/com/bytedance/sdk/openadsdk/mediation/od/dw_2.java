// Stand-in for a Pangle mediation internal (obfuscated name): a load error, code and message.
package com.bytedance.sdk.openadsdk.mediation.od;

public class dw_2 {
    private final int code;
    private final String message;

    public dw_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
