/*
 * Turns a Volley error on the delete call into a failure result (code 0) for the caller's
 * OperationCallback, tagged with the key that was being deleted.
 */
package cloud.zenvador;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DeleteErrorListener implements Response.ErrorListener {
    public final CloudArchiveHelper.OperationCallback callback;
    public final String dataKey;

    public DeleteErrorListener(CloudArchiveHelper.OperationCallback callback, String dataKey) {
        this.callback = callback;
        this.dataKey = dataKey;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CloudArchiveHelper.log("delete cloud archive fail...>"+error.getMessage());
        callback.onResult(0, "delete cloud archive fail", dataKey);
    }
}
