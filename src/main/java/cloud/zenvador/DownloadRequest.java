/*
 * Volley GET request that fetches the stored archive bytes from the CDN and reports straight to
 * the DownloadCallback, with no Response.Listener in between. parseNetworkResponse keeps the raw
 * body. deliverResponse, which Volley runs on delivery, decodes the body as UTF-8 and then
 * URL-decodes it to match the encoding reportData applies. It then reports success with that text.
 */
package cloud.zenvador;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class DownloadRequest extends Request<byte[]> {

    public final CloudArchiveHelper.DownloadCallback callback;
    public final String dataKey;

    public DownloadRequest(int method, String url, Response.ErrorListener listener, CloudArchiveHelper.DownloadCallback callback, String dataKey) {
        super(method, url, listener);
        this.callback = callback;
        this.dataKey = dataKey;
    }

    @Override
    public void deliverResponse(byte[] response) {
        // With a null callback nobody is waiting for the result, so the body is dropped.
        if (callback != null) {
            handleResponse(response);
        }
    }

    @Override
    public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    //具体处理response
    public void handleResponse(byte[] response) {
        String content = null;
        try {
            //获得返回的二进制数据
            content = new String(response, "utf-8");
            try {
                // Text that is not valid URL encoding, such as "50%", makes URLDecoder throw; the
                // still-encoded text is then delivered as a success.
                content = URLDecoder.decode(content, "UTF-8");
            } catch (Exception e){
                e.printStackTrace();
            }
            CloudArchiveHelper.log("download file content："+content);
            callback.onResult(1, "get cloud archive success", dataKey, content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callback.onResult(0, "get cloud archive fail, reason：download file fail", dataKey, "");
        }
    }
}
