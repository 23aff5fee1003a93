/*
 * Volley POST request for the upload call. Its map already holds the URL-encoded kvmap from
 * reportData. getParams turns the whole map into JSON, passes that through Md5Codec.callJniOp3,
 * and posts only ENCODE_DATA and apiVer. The reply body is handed on as UTF-8 text to
 * UploadResultListener for decryption.
 */
package cloud.zenvador;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import api.ApiType;
import app.security.Md5Codec;

class UploadRequest extends StringRequest {

    public final Map params;

    public UploadRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map params) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    public String getBizName() {
        return ApiType.CLOUDARCHIVE.getBizName();
    }


    @Override
    public Map getParams() {
        HashMap map = new HashMap();
        //将请求参数转成JSON格式
        String requstParams = new Gson().toJson(params);
        map.put("apiVer", "1.1");
        String encode = Md5Codec.callJniOp3(requstParams);
        // A null from callJniOp3 is sent as an empty ENCODE_DATA, so the form always has both
        // fields.
        map.put("ENCODE_DATA", encode == null ? "" : encode);
        CloudArchiveHelper.log("upload cloud archive params = ："+requstParams);
        return map;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // A null body reaches UploadResultListener, which reports it as a failed upload.
            parsed = null;
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
