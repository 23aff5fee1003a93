// Stand-in for the native (JNI) library behind com.sdk.com.ComAppEnv: ops "3" and "5" encode the content reversibly (Base64 of its UTF-8 bytes), which the stand-in game server reads back.
package com.sdk.com;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class ComAppEnv {

    private static final ComAppEnv instance = new ComAppEnv();

    public static ComAppEnv getAppEnv() {
        return instance;
    }

    public byte[] jniComCall(String op, String content) {
        if (!"3".equals(op) && !"5".equals(op)) {
            throw new IllegalArgumentException("unknown op " + op);
        }
        return Base64.getEncoder().encode(content.getBytes(StandardCharsets.UTF_8));
    }
}
