/*
 * Holds the settings for the cloud archive service and sends its three POST calls, which upload,
 * fetch and delete the data stored under a key. init must run first. Each request method checks
 * that the context, server URL, CDN URL and aid are all set; if any is missing it only logs and
 * returns, and the callback is never called. Otherwise it builds a map from the key, the aid and
 * the device UUID and posts it under the server URL through the shared Volley queue. A paired
 * result listener and error listener later report to the caller's callback.
 */
package cloud.zenvador;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.config.Sdk;
import app.device2.DeviceInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleySingleton;

import java.net.URLEncoder;
import java.util.HashMap;

public class CloudArchiveAgent {
    private String serverUrl;
    private String cdnArchiveUrl;
    private String aid;
    private Context context;

    /**
     * Holder idiom: the JVM creates the single instance the first time this class is used, which
     * at the latest is the first getInstance call.
     */
    public static abstract class SingletonHolder {
        public static final CloudArchiveAgent instance = new CloudArchiveAgent();
    }

    private CloudArchiveAgent(){}

    public static CloudArchiveAgent getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * 初始化：服务器地址、CDN地址、aid
     */
    public void init(Context context, String serverUrl, String cdnArchiveUrl, String aid) {
        this.context = context;
        this.serverUrl = serverUrl;
        this.cdnArchiveUrl = cdnArchiveUrl;
        this.aid = aid;
    }

    /**
     * This is the precondition every request method tests; all four settings must be non-null and
     * non-empty.
     */
    private boolean isInitialized() {
        return context != null && !TextUtils.isEmpty(serverUrl) && !TextUtils.isEmpty(cdnArchiveUrl) && !TextUtils.isEmpty(aid);
    }
    private void debugLog(String msg){
        if(isDebug()){
            Log.d("CloudArchiveAgent",msg);
        }
    }

    /**
     * 删除云存档数据
     */
    public void deleteData(String dataKey, final CloudArchiveHelper.OperationCallback callback) {
        if(!isInitialized()) {
            debugLog("please init first!");
            return;
        }
        HashMap params = new HashMap();
        // An empty or null dataKey leaves out the dataKeys field entirely, so the request then
        // carries only aid and deviceId.
        if (!TextUtils.isEmpty(dataKey)) {
            params.put("dataKeys",dataKey);
        }
        // getInstance() returns this same object, so these reads see the values stored by init.
        params.put("aid", getInstance().getAid());
        String deviceCode = DeviceInfo.getDeviceUuid(getInstance().getContext());
        params.put("deviceId", deviceCode);
        RequestQueue mRequestQueue = VolleySingleton.getInstance(getInstance().getContext()).getRequestQueue();
        String url = getInstance().getServerUrl() + "/CloudArchiveServ/device/delData";
        // The listener pair captures the callback and the key, so the caller is told which key
        // each result belongs to.
        DeleteRequest request = new DeleteRequest(Request.Method.POST, url, new DeleteResultListener(callback, dataKey), new DeleteErrorListener(callback, dataKey), params);
        mRequestQueue.add(request);
    }

    public String getAid() {
        return aid;
    }

    public String getCdnArchiveUrl() {
        return cdnArchiveUrl;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取云存档数据
     */
    public void getData(String dataKey, final CloudArchiveHelper.DownloadCallback callback) {
        if (!isInitialized()) {
            debugLog("please init first!");
            return;
        }
        HashMap params = new HashMap();
        // Unlike deleteData, the key is always sent, even when empty or null, and it goes under
        // the singular name dataKey.
        params.put("dataKey", dataKey);
        params.put("aid", getInstance().getAid());
        String deviceCode = DeviceInfo.getDeviceUuid(getInstance().getContext());
        params.put("deviceId", deviceCode);
        RequestQueue mRequestQueue = VolleySingleton.getInstance(getInstance().getContext()).getRequestQueue();
        String url = getInstance().getServerUrl() + "/CloudArchiveServ/device/getData";
        // A successful reply does not hold the data itself; GetResultListener may start a second
        // download from the CDN before the callback fires.
        GetRequest request = new GetRequest(Request.Method.POST, url, new GetResultListener(callback, dataKey), new GetErrorListener(callback, dataKey), params);
        mRequestQueue.add(request);
    }

    /**
     * 获取服务器地址
     */
    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Every log call in this package goes through this check, so logging follows
     * Sdk.isDebugEnabled.
     */
    public boolean isDebug() {
        return Sdk.isDebugEnabled();
    }

    /**
     * 上传云存档数据
     */
    public void reportData(String dataKey, String kvmap, final CloudArchiveHelper.OperationCallback callback) {
        if(!isInitialized()) {
            debugLog("please init first!");
            return;
        }
        HashMap params = new HashMap();
        try {
            // The payload is URL-encoded before it goes into the map; DownloadRequest applies
            // URLDecoder to downloaded content, which matches this step.
            kvmap = URLEncoder.encode(kvmap,"UTF-8");
        } catch (Exception e){
            e.printStackTrace();
        }
        params.put("dataKey", dataKey);
        params.put("kvmap", kvmap);
        params.put("aid", getInstance().getAid());
        String deviceCode = DeviceInfo.getDeviceUuid(getInstance().getContext());
        params.put("deviceId", deviceCode);
        RequestQueue mRequestQueue = VolleySingleton.getInstance(getInstance().getContext()).getRequestQueue();
        String url = getInstance().getServerUrl() + "/CloudArchiveServ/device/reportData";
        UploadRequest request = new UploadRequest(Request.Method.POST, url, new UploadResultListener(callback,  dataKey), new UploadErrorListener(callback, dataKey), params);
        mRequestQueue.add(request);
    }
}
