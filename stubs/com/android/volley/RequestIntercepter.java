// Stand-in for the request interceptor of the app's own Volley fork: the queue reports each request to it.
package com.android.volley;

public interface RequestIntercepter {

    boolean isNetworkReachable();

    /** Whether the request to url of business bizId is reported at all. */
    boolean isRequestOnIntercept(String url, String bizId);

    void networkOnStart(String url, String uuid, String bizId);

    void networkOnSuccess(String url, String uuid, int responseTimeMs, String bizId);

    void networkOnFail(String url, String errorMsg, String uuid, int responseTimeMs, String bizId);

    void networkOnCodeFail(String url, String statusCode, String errorMsg, String uuid, int responseTimeMs, String bizId);

    void networkOnTimeoutFail(String url, String errorMsg, String uuid, int responseTimeMs, String bizId);
}
