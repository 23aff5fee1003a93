// Stand-in for a class of an ad SDK's repackaged OkHttp (its system DNS): its shared instance in a.
package com.zmaticoo.sdk.okhttp3;

public class m_2 {
    public static final m_2 a = new m_2();
}
