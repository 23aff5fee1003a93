/*
 * Decrypts the delete call's response body with AesCipher and parses it as JSON. It reports
 * success (1) only when the object has a code field equal to "0000". A different or missing code,
 * an empty body, or an exception during decryption or parsing reports failure (0).
 */
package cloud.zenvador;

import android.text.TextUtils;

import com.android.volley.Response;

import app.security.AesCipher;

import org.json.JSONObject;

class DeleteResultListener implements Response.Listener<String> {
    public final CloudArchiveHelper.OperationCallback callback;
    public final String dataKey;

    public DeleteResultListener(CloudArchiveHelper.OperationCallback callback, String dataKey) {
        this.callback = callback;
        this.dataKey = dataKey;
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                response = AesCipher.decrypt(response, "<AES_KEY>", "0000000000000000");
                CloudArchiveHelper.log("delete cloud archive result ："+response);
                JSONObject backObj = new JSONObject(response);
                if (backObj.has("code")) {
                    String code = backObj.optString("code");
                    // The code is compared as text, so a numeric 0 in the JSON reads as "0" and
                    // counts as failure.
                    if (TextUtils.equals("0000", code)) {
                        callback.onResult(1, "delete cloud archive success", dataKey);
                        return;
                    }
                }
                callback.onResult(0, "delete cloud archive fail", dataKey);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onResult(0, "delete cloud archive fail", dataKey);
            }
        } else {
            callback.onResult(0, "delete cloud archive fail", dataKey);
        }
    }
}
