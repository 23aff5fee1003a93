/*
 * Turns a Volley error on the fetch call into a failure with empty content and the
 * server-interface reason, which callers can tell apart from a CDN download failure.
 */
package cloud.zenvador;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GetErrorListener implements Response.ErrorListener {
    public final CloudArchiveHelper.DownloadCallback callback;
    public final String dataKey;

    public GetErrorListener(CloudArchiveHelper.DownloadCallback callback, String dataKey) {
        this.callback = callback;
        this.dataKey = dataKey;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult(0, "get cloud archive fail, reason：server interface fail", dataKey, "");
        CloudArchiveHelper.log("get cloud archive fail ："+error.getMessage());
    }
}
