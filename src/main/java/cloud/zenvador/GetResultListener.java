/*
 * Handles the server's reply to getData and decides whether a CDN download is needed. The body is
 * decrypted with AesCipher and parsed as JSON. Code "0000" with a downloadUrl hands off to
 * CloudArchiveHelper.downloadFile, which reports later through the same callback. Code "0000"
 * without a URL, and code "-10", both report success with empty content; any other outcome reports
 * failure.
 */
package cloud.zenvador;

import android.text.TextUtils;

import com.android.volley.Response;

import app.security.AesCipher;

import org.json.JSONObject;

class GetResultListener implements Response.Listener<String> {
    public final CloudArchiveHelper.DownloadCallback callback;
    public final String dataKey;

    public GetResultListener(CloudArchiveHelper.DownloadCallback callback, String dataKey) {
        this.callback = callback;
        this.dataKey = dataKey;
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        // An empty body gets the server-interface reason, while decryption, parsing and unexpected
        // codes below get the unknown reason.
        if (!TextUtils.isEmpty(response)) {
            try {
                response = AesCipher.decrypt(response, "<AES_KEY>", "0000000000000000");
                CloudArchiveHelper.log("get cloud archive："+response);
                JSONObject backObj = new JSONObject(response);
                if (backObj.has("code")) {
                    String code = backObj.optString("code");
                    if(TextUtils.equals("0000", code)){
                        JSONObject dataObj = backObj.optJSONObject("data");
                        String url = dataObj.optString("downloadUrl");
                        // A missing or empty downloadUrl gives the same result as code -10:
                        // success with empty content.
                        if (TextUtils.isEmpty(url)) {
                            callback.onResult(1, "get cloud archive success,data empty", dataKey, "");
                        } else {
                            // No callback is made here; downloadFile or the request it queues
                            // makes it.
                            CloudArchiveHelper.downloadFile(dataKey, url, callback);
                        }
                        return;
                    } else if(TextUtils.equals("-10", code)) {
                        callback.onResult(1, "get cloud archive success,data empty", dataKey, "");
                        return;
                    } else{
                        callback.onResult(0, "get cloud archive fail, reason：unknow", dataKey, "");
                    }
                } else {
                    callback.onResult(0, "get cloud archive fail, reason：unknow", dataKey, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onResult(0, "get cloud archive fail, reason：unknow", dataKey, "");
            }
        } else {
            callback.onResult(0, "get cloud archive fail, reason：server interface fail", dataKey, "");
        }
    }
}
