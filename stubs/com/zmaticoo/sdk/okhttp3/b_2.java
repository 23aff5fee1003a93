// Stand-in for a class of an ad SDK's repackaged OkHttp whose OkHttp name the code does not show (network/OkHttpStub reads it): its shared instance in a.
package com.zmaticoo.sdk.okhttp3;

public class b_2 {
    public static final b_2 a = new b_2();
}
