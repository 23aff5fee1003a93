/*
 * Turns a Volley error on the upload call into a failure result (code 0) for the caller's
 * OperationCallback, tagged with the key that was being uploaded.
 */
package cloud.zenvador;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UploadErrorListener implements Response.ErrorListener {
    public final CloudArchiveHelper.OperationCallback callback;
    public final String dataKey;

    public UploadErrorListener(CloudArchiveHelper.OperationCallback callback, String dataKey) {
        this.callback = callback;
        this.dataKey = dataKey;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CloudArchiveHelper.log("upload cloud archive fail...>"+error.getMessage());
        callback.onResult(0, "upload cloud archive fail", dataKey);
    }
}
