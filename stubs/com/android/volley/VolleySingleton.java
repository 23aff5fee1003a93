// Stand-in for the app's own Volley fork: one process-wide queue on the served Volley that reports every request to the registered interceptor.
package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.lang.reflect.Method;
import java.util.UUID;

public class VolleySingleton {

    private static VolleySingleton instance;
    private static volatile RequestIntercepter intercepter;

    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new ReportingNetwork(new BasicNetwork(new HurlStack())));
        requestQueue.start();
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public static void registerIntercepter(RequestIntercepter requestIntercepter) {
        intercepter = requestIntercepter;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    /** The business id a request names through its getBizName() method, if it has one. */
    static String bizNameOf(Request<?> request) {
        try {
            Method m = request.getClass().getMethod("getBizName");
            m.setAccessible(true);
            return (String) m.invoke(request);
        } catch (Exception e) {
            return null;
        }
    }

    /** Runs each request on the served network and reports start, success and each kind of failure. */
    static class ReportingNetwork implements Network {
        private final Network network;

        ReportingNetwork(Network network) {
            this.network = network;
        }

        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            RequestIntercepter listener = intercepter;
            String url = request.getUrl();
            String bizId = bizNameOf(request);
            if (listener == null || !listener.isNetworkReachable() || !listener.isRequestOnIntercept(url, bizId)) {
                return network.performRequest(request);
            }
            String uuid = UUID.randomUUID().toString();
            long start = System.currentTimeMillis();
            listener.networkOnStart(url, uuid, bizId);
            try {
                NetworkResponse response = network.performRequest(request);
                listener.networkOnSuccess(url, uuid, (int) (System.currentTimeMillis() - start), bizId);
                return response;
            } catch (VolleyError error) {
                int time = (int) (System.currentTimeMillis() - start);
                String msg = String.valueOf(error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName());
                if (error instanceof TimeoutError) {
                    listener.networkOnTimeoutFail(url, msg, uuid, time, bizId);
                } else if (error.networkResponse != null) {
                    listener.networkOnCodeFail(url, String.valueOf(error.networkResponse.statusCode), msg, uuid, time, bizId);
                } else {
                    listener.networkOnFail(url, msg, uuid, time, bizId);
                }
                throw error;
            }
        }
    }
}
