/*
 * Reads a delegate field during class initialization; newResponse ignores its arguments and
 * returns null.
 */
package network;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public abstract class OkHttpStub {

    static {
        com.zmaticoo.sdk.okhttp3.b_2 delegate = com.zmaticoo.sdk.okhttp3.b_2.a;
    }

    public static Response newResponse(Request request, Protocol protocol)
    {
        return null;
    }
}
