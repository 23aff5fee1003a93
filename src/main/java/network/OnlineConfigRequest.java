/*
 * A Volley request that passes the reply body as a UTF-8 string to its listener. The client only
 * gets a debug line with the body size. Caching is off and the request makes a single attempt.
 */
package network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

import api.ApiType;
import online.torranor.OnlineConfigClient;

/**
 * The remote-config request: its parameters travel in the url, the reply is the server's
 * encrypted text, handed on as is.
 */
public class OnlineConfigRequest extends Request<String> {
    private final OnlineConfigClient client;
    private final Response.Listener<String> listener;

    public OnlineConfigRequest(OnlineConfigClient client, int method, String url,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.client = client;
        this.listener = listener;
        // Volley does not store the reply, so every request goes to the network.
        setShouldCache(false);
        // 10-second timeout and no retries; a timeout reaches errorListener.
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public String getBizName() {
        return ApiType.REMOTECFG.getBizName();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decoded as UTF-8 whatever charset the response headers name. This runs on Volley's
        // network thread, not the delivery thread.
        String text = new String(response.data, StandardCharsets.UTF_8);
        // Logs only the byte count, never the content.
        client.debugLog("online config response received, " + response.data.length + " bytes");
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Runs on Volley's delivery thread with the text built in parseNetworkResponse.
        listener.onResponse(response);
    }
}
