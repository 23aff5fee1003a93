/*
 * Reports a failed CDN download to the DownloadCallback as code 0 with empty content, and logs the
 * HTTP status when Volley has one.
 */
package cloud.zenvador;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DownloadFailListener implements Response.ErrorListener {
    public final CloudArchiveHelper.DownloadCallback callback;
    public final String dataKey;

    public DownloadFailListener(CloudArchiveHelper.DownloadCallback callback, String dataKey) {
        this.callback = callback;
        this.dataKey = dataKey;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Stays 0 when Volley supplies no network response with the error, so a logged status of 0
        // means no HTTP status was received.
        int statusCode = 0;
        if (error != null && error.networkResponse != null) {
            statusCode = error.networkResponse.statusCode;
        }
        // The null check matches DownloadRequest, which also tolerates a null callback.
        if (callback != null) {
            callback.onResult(0, "get cloud archive fail, reason：download file fail", dataKey, "");
        }
        CloudArchiveHelper.log("download file fail ：status code ："+statusCode);
    }
}
