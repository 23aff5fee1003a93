package network;

import com.zmaticoo.sdk.okhttp3.d0;
import com.zmaticoo.sdk.okhttp3.g0;
import com.zmaticoo.sdk.okhttp3.j0;

public abstract class OkHttpStub {

    static {
        // Reading this static field forces its owning class to initialize whenever this class
        // does.
        com.zmaticoo.sdk.okhttp3.b_2 delegate = com.zmaticoo.sdk.okhttp3.b_2.a;
    }

    public static d0 newResponse(j0 request, g0 protocol)
    {
        return null;
    }
}
