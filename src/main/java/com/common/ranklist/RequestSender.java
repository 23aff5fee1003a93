/*
 * Sends ranking requests through Volley. send serializes a bean to JSON with Gson, passes that
 * text through Md5Codec.callJniOp3 into a two-entry parameter map, and queues a single-attempt
 * POST on the shared queue. The reply string is decrypted with AesCipher and parsed into the
 * caller's NetResultBean subtype. It goes to NetCallback.onSuccess only when its code is 0; empty,
 * unparsable or failed replies go to onFailed with ErrorCode values or the server's own code. All
 * members are static and the class is abstract, so it is used without instances.
 */
package com.common.ranklist;

import android.text.TextUtils;

import app.config.Sdk;
import app.security.AesCipher;
import app.security.Md5Codec;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

abstract class RequestSender {

    /**
     * Adds form parameters to StringRequest. The constructor fixes a 10-second timeout with 0
     * retries, so a slow server produces one failure rather than repeated posts.
     */
    public static class ParamsStringRequest extends StringRequest {
        private HashMap params;

        public ParamsStringRequest(int method,
                                   String url,
                                   HashMap params,
                                   Response.Listener<String> listener,
                                   Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            setRetryPolicy(new DefaultRetryPolicy(
                    10 * 1000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
        }


        @Override
        public Map getParams() throws AuthFailureError {
            // Volley encodes this map as the POST body; a null map falls back to the parent's
            // parameters.
            return params != null ? params : super.getParams();
        }
    }

    private static void addRequest(ParamsStringRequest request) {
        getRequestQueue().add(request);
    }

    /**
     * Every Volley failure, whatever its cause, is reported as NET_ERR (-102). The error's own
     * message reaches only the debug log.
     */
    private static Response.ErrorListener errorListener(NetCallback netCallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The callback runs before logging, and with a null callback the error is still
                // logged.
                if (netCallback != null)
                    netCallback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.message);
                if (error != null) {
                    log("请求错误：" + error.getMessage());
                }
            }
        };
    }

    /**
     * type must be NetResultBean or a subclass, because the parsed value is assigned to that type
     * and passed to onSuccess unchecked.
     */
    private static Response.Listener responseListener(final Type type, final NetCallback netCallback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // With no callback the reply is ignored entirely: it is not logged, decrypted or
                // parsed.
                if (netCallback != null) {
                    log("出参response：" + response);
                    // Decrypts with a fixed key and IV. TextUtils.isEmpty below treats a null
                    // result the same as an empty one.
                    String json = AesCipher.decrypt(response, "YOUR_AES_KEY_16B", "0000000000000000");
                    log("出参json：" + json);
                    if (!TextUtils.isEmpty(json)) {
                        NetResultBean netResultBean;
                        try {
                            // JsonParseException also covers Gson's syntax errors for malformed
                            // JSON; other runtime exceptions are not caught here.
                            netResultBean = new Gson().fromJson(json, type);
                        } catch (JsonParseException e) {
                            // Not JSON: answered as a server error below.
                            netResultBean = null;
                        }
                        // Success depends only on code being the string 0. For example, code 1
                        // goes to onFailed with the server's code and message, and a null bean
                        // yields SERVER_ERR (-101).
                        if (netResultBean != null && "0".equals(netResultBean.getCode()))
                            netCallback.onSuccess(netResultBean);
                        else if (netResultBean != null)
                            netCallback.onFailed(netResultBean.getCode(), netResultBean.getMsg());
                        else
                            netCallback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.message);
                    } else {
                        netCallback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.message);
                    }
                }
            }
        };
    }

    /**
     * Every request goes through the queue that VolleySingleton returns for Sdk.getAppContext().
     */
    private static RequestQueue getRequestQueue() {
        return VolleySingleton.getInstance(Sdk.getAppContext()).getRequestQueue();
    }

    /**
     * Joins the two parts with no separator, so one of them must supply the slash between host and
     * path.
     */
    private static String buildUrl(String serviceAddress, String api) {
        String url = serviceAddress + api;
        logNet("fullUrl:" + url);
        return url;
    }


    // asForm 为 true 时把 json 转成 key=value&key=value 形式
    private static HashMap buildParams(boolean asForm, Object obj) {
        String httpVersion = "2.1";
        String requestKeyStr = "apiVer";
        // new Gson() omits null fields, so unset Strings are absent from the JSON while unset ints
        // appear as 0.
        String json = new Gson().toJson(obj);
        if (asForm) {
            if (json.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            Map map = new Gson().fromJson(json, Map.class);
            StringBuffer stringBuffer = new StringBuffer();
            for (Object key : map.keySet()) {
                stringBuffer.append(key);
                stringBuffer.append("=");
                stringBuffer.append(map.get(key));
                stringBuffer.append("&");
            }
            json = stringBuffer.toString();
            if (!json.isEmpty() && json.endsWith("&")) {
                json = json.substring(0, json.length() - 1);
            }
        }
        logNet("入参json：" + json);
        return encryptParams(json, httpVersion, requestKeyStr);
    }

    private static HashMap toParams(Object obj) {
        return buildParams(false, obj);
    }

    /**
     * Public entry to the same [ranklist]Net debug log that this class uses internally.
     */
    public static void log(String info) {
        logNet(info);
    }

    private static void logNet(String info) {
        RanklistUtil.log("Net", info);
    }

    /**
     * 加密请求参数，加密前是明文，加密后map如下：
     * {"apiVer":"2.1","ENCODE_DATA":"加密后的请求参数"}
     *
     * @param body            request body
     * @param httpVersion     http version,like: 2.1
     * @param requestKeyStr   key of version,like: apiVer
     * @return encrypted params map
     */
    private static HashMap encryptParams(String body, String httpVersion, String requestKeyStr) {
        // Only the callJniOp3 result of body is placed in the map, never the plain body itself.
        HashMap<String, String> map = new HashMap<>();
        map.put(requestKeyStr, httpVersion);
        map.put("ENCODE_DATA", Md5Codec.callJniOp3(body));
        logNet("加密后：" + map.toString());
        return map;
    }


    /**
     * The URL, parameters and listeners are all built before the request exists. Their logging,
     * and any exception from serializing the bean, happen before anything is queued.
     */
    private static ParamsStringRequest buildRequest(Object bean, String serviceAddress, String apiUrl, int method, final Type type, final NetCallback netCallback) {
        String url = buildUrl(serviceAddress, apiUrl);
        HashMap params = toParams(bean);
        Response.Listener<String> listener = responseListener(type, netCallback);
        Response.ErrorListener errorListener = errorListener(netCallback);
        return new ParamsStringRequest(method, url, params, listener, errorListener);
    }

    public static void send(Object bean, String serviceAddress, String apiUrl, final Type type, final NetCallback netCallback) {
        // Always uses POST. The call returns once the request is queued, and the result arrives
        // later through netCallback.
        addRequest(buildRequest(bean, serviceAddress, apiUrl, Request.Method.POST, type, netCallback));
    }

}
