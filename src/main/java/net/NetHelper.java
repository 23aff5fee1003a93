/*
 * request serialises params, sends them as a form POST and leaves the rest to Volley. Volley later
 * calls either onResponse or the error lambda, and each of those ends in one of the callback's two
 * methods. The type argument chooses the class Gson parses the decrypted reply into. It should be
 * NetResultBean or a subclass such as PayQryGivenGiftOut.
 */
package net;

import android.content.Context;
import android.text.TextUtils;

import app.security.AesCipher;
import app.security.Md5Codec;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.pay.bean.NetResultBean;
import com.common.pay.callback.NetCallback;
import com.common.ranklist.ErrorCode;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a pay request the way the app's other services do: the parameters as JSON, encoded into
 * the form field ENCODE_DATA, and an AES-encrypted JSON reply whose code "0" means success. A
 * request that gets no answer fails with ErrorCode.NET_ERR.
 */
public class NetHelper {
    /**
     * The key and IV that onResponse passes to AesCipher.decrypt for every reply.
     */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    private static final String AES_IV = "0000000000000000";

    public static void request(Context context, Map params, String host, String path, Type type, NetCallback callback) {
        Map<String, String> form = new HashMap<>();
        // apiVer goes out as a plain form field next to the encoded data.
        form.put("apiVer", "3.0");
        // Gson turns the params map into JSON, Md5Codec.callJniOp3 transforms that JSON, and the
        // result fills ENCODE_DATA.
        form.put("ENCODE_DATA", Md5Codec.callJniOp3(new Gson().toJson(params)));
        StringRequest request = new StringRequest(Request.Method.POST, host + path,
                response -> onResponse(response, type, callback),
                error -> callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.message)) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }
        };
        // One attempt with a 10-second timeout and no retry, so a server that does not answer
        // fails after about 10 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    private static void onResponse(String response, Type type, NetCallback callback) {
        NetResultBean result = null;
        try {
            // If decrypting or parsing throws a RuntimeException, it is printed and result stays
            // null.
            String json = AesCipher.decrypt(response, AES_KEY, AES_IV);
            if (!TextUtils.isEmpty(json)) {
                result = new Gson().fromJson(json, type);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // An empty or unparsable reply gives SERVER_ERR. {"code":"0"} gives onSuccess with the
        // parsed object. {"code":"1002","msg":"x"} gives onFailed("1002","x"). A missing code also
        // goes to onFailed, with a null code.
        if (result == null) {
            callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.message);
        } else if ("0".equals(result.getCode())) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(result.getCode(), result.getMsg());
        }
    }
}
