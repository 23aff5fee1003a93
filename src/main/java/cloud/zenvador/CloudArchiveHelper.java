/*
 * Defines the two result callbacks used by the cloud archive calls, plus the second step of a
 * fetch, which downloads the stored content from the CDN. GetResultListener calls downloadFile
 * once the server answers with a download URL. downloadFile resolves that URL against the CDN base
 * set in CloudArchiveAgent.init and queues a GET. The outcome of that GET reaches the same
 * DownloadCallback.
 */
package cloud.zenvador;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;

public abstract class CloudArchiveHelper {

    /**
     * 删除/上传数据回调接口
     */
    public interface OperationCallback {
        /**
         * 结果回调函数
         * @param resultCode  结果码，1-成功，0-失败
         * @param msg  文字提示信息
         * @param dataKey 结果对应的数据标识，为删除/上传的数据标识
         */
        void onResult(int resultCode, String msg, String dataKey);
    }

    /**
     * 获取数据回调接口
     */
    public interface DownloadCallback {
        /**
         * 结果回调函数
         * @param resultCode  结果码，1-成功，0-失败
         * @param msg  文字提示信息
         * @param dataKey 结果对应的数据标识，为获取的数据标识
         * @param jsonMap 获取的数据内容
         */
        void onResult(int resultCode, String msg, String dataKey, String jsonMap);
    }

    /**
     * Debug-only logging shared by the request and listener classes.
     */
    public static void log(String str) {
        if (CloudArchiveAgent.getInstance().isDebug()) {
            Log.d("CloudArchiveHelper", str);
        }
    }

    public static void downloadFile(String dataKey, String url, final DownloadCallback callback) {
        String host = CloudArchiveAgent.getInstance().getCdnArchiveUrl();
        // Without a CDN base the URL cannot be resolved, so the callback gets a failure at once
        // and no request is queued.
        if (TextUtils.isEmpty(host)) {
            log("download file failed, url is empty, you should setCdnArchiveUrl first!");
            if (callback != null) {
                callback.onResult(0, "get cloud archive fail, reason：server interface fail", dataKey, "");
            }
            return;
        }
        // A relative path is joined to the CDN base with exactly one slash between them: "base"
        // with "x" becomes "base/x", "base/" with "/x" becomes "base/x", and if only one side has
        // the slash the two are joined directly. A URL starting with http, or an empty one, is
        // used as it is.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https")) {
            if (!host.endsWith("/") || !url.startsWith("/")) {
                if (!host.endsWith("/") && !url.startsWith("/")) {
                    url = host + "/" + url;
                } else {
                    url = host + url;
                }
            } else {
                url = host + url.substring(1);
            }
        }
        log("download file url: " + url);
        // DownloadFailListener handles network errors; a success goes to DownloadRequest's own
        // delivery, which calls the callback.
        VolleySingleton.getInstance(CloudArchiveAgent.getInstance().getContext()).getRequestQueue().
                add(new DownloadRequest(Request.Method.GET, url, new DownloadFailListener(callback, dataKey), callback, dataKey));
    }
}
