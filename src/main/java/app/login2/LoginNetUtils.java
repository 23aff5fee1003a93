/*
 * Sends user account requests to the login host and passes their results to callbacks. Each public
 * method fills a parameter map and goes through requestData, which adds the token and the cached
 * device fields. It then posts a Volley request whose body is the whole map encoded into one
 * field, decrypts the reply, and lets parseResponse choose success, offline or error. login stores
 * its map in pendingParams so that relogin can resend it.
 */
package app.login2;

import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import app.callback.GameDocCallback;
import app.callback.LoginBaseCallback;
import app.callback.UserServiceCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.analytics.SystemInformation;
import app.config.Sdk;
import app.device2.DeviceInfo;
import app.account.AccountProcessor;
import app.account.LoginProcessor;
import app.security.Md5Codec;
import api.ApiType;

public class LoginNetUtils {
    private static volatile LoginNetUtils instance;
    /**
     * The map from the last login call, held by reference. relogin changes and resends this same
     * map, which still holds the token and common fields merged into it on the first send.
     */
    private HashMap pendingParams;
    private final HashMap commonParams = new HashMap();

    /**
     * Values are read on the first call only, so later changes in Sdk, such as a new token or
     * channel, are not picked up.
     */
    private HashMap buildCommonParams() {
        // Built once; "chnl2Flag" is the last key written
        if (commonParams.containsKey("chnl2Flag")) {
            return commonParams;
        }
        commonParams.put("aid", Sdk.getAppId());
        commonParams.put("deviceId", DeviceInfo.getDeviceUuid(Sdk.getAppContext()));
        commonParams.put("pkg", DeviceInfo.getPackageName(Sdk.getAppContext()));
        commonParams.put("fstInstVer", DeviceInfo.getInstallVersion(Sdk.getAppContext()));
        commonParams.put("appVer", DeviceInfo.getVersionName(Sdk.getAppContext()));
        commonParams.put("chnl", Sdk.getChannelId());
        commonParams.put("oriChnl", Sdk.getVersionName());
        commonParams.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
        commonParams.put("deviceType", 1);
        Map deviceInfo = SystemInformation.getInstance(Sdk.getAppContext()).getDeviceInfo();
        // Takes the "_brand" entry of the system info map; if that entry is missing, a null value
        // is stored under deviceModel.
        commonParams.put("deviceModel", deviceInfo.get("_brand"));
        commonParams.put("lang", DeviceInfo.getLanguageTag(Sdk.getAppContext()));
        commonParams.put("chnlFlag", Sdk.getBuildType());
        commonParams.put("chnlCountry", Sdk.getPackageName());
        commonParams.put("chnlAzb", Sdk.getRegion());
        commonParams.put("chnlAb", Sdk.getToken());
        commonParams.put("chnl2Flag", Sdk.getPushKey());
        return commonParams;
    }

    public static LoginNetUtils getInstance() {
        if (instance == null) {
            synchronized (LoginNetUtils.class) {
                if (instance == null) {
                    instance = new LoginNetUtils();
                }
            }
        }
        return instance;
    }

    private void log(String message) {
        AccountUtils.logAccount("LoginNetUtils ---" + message);
    }

    /**
     * Lets the anonymous request built in requestData reach encryptParams.
     */
    public static HashMap encryptFor(LoginNetUtils loginNetUtils, HashMap hashMap) {
        return loginNetUtils.encryptParams(hashMap);
    }

    /**
     * Every Volley failure, including a timeout after the single retry, is reported as code 10003
     * together with the request key.
     */
    private void handleError(UserServiceCallback userServiceCallback, String key, VolleyError volleyError) {
        log("result Exception " + volleyError.getMessage());
        if (userServiceCallback != null) {
            userServiceCallback.onError("request error", "10003", key);
        }
    }

    /**
     * If decryption fails, AccountUtils returns the raw text, and that text is parsed instead.
     */
    private void handleResponse(String key, UserServiceCallback userServiceCallback, String response) {
        String decrypted = AccountUtils.getInstance().decrypt(response);
        log("loginSever resultDecode: " + decrypted);
        parseResponse(key, decrypted, userServiceCallback);
    }

    /**
     * Sends delStatus 1 for the current user, and the callback receives an empty key.
     */
    public void cancelControl(LoginBaseCallback loginBaseCallBack) {
        HashMap map = new HashMap();
        map.put("delStatus", 1);
        map.put("userId", AccountProcessor.getInstance().getUserId());
        postRequest("/UserPropServ/ctrlztn/cancel/version/v3", map, loginBaseCallBack);
    }

    // Wraps the JSON of all parameters into a single encoded field
    private HashMap encryptParams(HashMap map) {
        String json = new Gson().toJson(map);
        log("加密前：" + json);
        HashMap encrypted = new HashMap();
        // The server receives only these two form fields: a fixed apiVer of 2.2 and the encoded
        // JSON of every parameter.
        encrypted.put("apiVer", "2.2");
        encrypted.put("ENCODE_DATA", Md5Codec.callJniOp3(json));
        log("加密：" + Md5Codec.callJniOp3(json));
        return encrypted;
    }

    /**
     * The same key is sent as dataKey and echoed back to the callback, so a shared callback can
     * tell its lookups apart.
     */
    public void getUserData(String key, final GameDocCallback gameDocCallback) {
        HashMap map = new HashMap();
        map.put("dataKey", key);
        map.put("userId", AccountProcessor.getInstance().getUserId());
        requestData(key, "/UserPropServ/userdata/getUserData", map, gameDocCallback);
    }

    /**
     * When withUserId is true, the caller's own map gains userId. That map is kept for relogin, so
     * any later edits the caller makes to it also show up there.
     */
    public void login(boolean withUserId, HashMap map, LoginBaseCallback loginBaseCallBack) {
        if (withUserId) {
            map.put("userId", AccountProcessor.getInstance().getUserId());
        }
        pendingParams = map;
        postRequest("/UserPropServ/ctrlztn/login/version/v3", map, loginBaseCallBack);
    }

    public void logout(LoginBaseCallback loginBaseCallBack) {
        HashMap map = new HashMap();
        map.put("userId", AccountProcessor.getInstance().getUserId());
        postRequest("/UserPropServ/ctrlztn/logout/version/v3", map, loginBaseCallBack);
    }

    /**
     * The string code gives three outcomes: "0" calls onSuccess with the whole object, "-99" marks
     * the user offline, and any other value calls onError with msg. For example,
     * {"code":"5","msg":"x"} gives onError("x", "5", key), and text that is not JSON gives code
     * 1000. An exception thrown by a callback inside the try is also caught and reported through
     * onError.
     */
    private void parseResponse(String key, String response, UserServiceCallback userServiceCallback) {
        try {
            JSONObject jSONObject = new JSONObject(response);
            String code = jSONObject.optString("code");
            if ("0".equals(code)) {
                log("数据请求成功");
                if (userServiceCallback != null) {
                    userServiceCallback.onSuccess(jSONObject, key);
                    return;
                }
                return;
            }
            // "-99": the session is no longer valid on this device
            if ("-99".equals(code)) {
                // Runs whether or not a callback was given.
                LoginProcessor.getInstance().handleOffline();
                if (userServiceCallback != null) {
                    userServiceCallback.onOffline(key);
                    return;
                }
                return;
            }
            if (userServiceCallback != null) {
                userServiceCallback.onError(jSONObject.optString("msg"), code, key);
            }
        } catch (Exception unused) {
            log(" json Exception " + response);
            if (userServiceCallback != null) {
                userServiceCallback.onError("json Exception", "1000", key);
            }
        }
    }

    /**
     * Requests without a data key pass an empty key to the callback.
     */
    private void postRequest(String path, HashMap map, UserServiceCallback userServiceCallback) {
        requestData("", path, map, userServiceCallback);
    }

    /**
     * Does nothing before the first login. It marks the resend with rTFlag and removes userId, but
     * the token put into this map on the earlier send stays, so requestData does not refresh it.
     */
    public void relogin(LoginBaseCallback loginBaseCallBack) {
        HashMap map = this.pendingParams;
        if (map != null) {
            map.put("rTFlag", Boolean.TRUE);
            this.pendingParams.remove("userId");
            postRequest("/UserPropServ/ctrlztn/login/version/v3", this.pendingParams, loginBaseCallBack);
        }
    }

    private void requestData(String key, String path, HashMap params, final UserServiceCallback userServiceCallback) {
        // Only fills in a missing token, so a token already in the map, whether from the caller or
        // an earlier send, is kept.
        if (params.get("token") == null) {
            params.put("token", AccountProcessor.getInstance().getToken());
        }
        // Common fields are copied last and overwrite any keys of the same name that the caller
        // set.
        params.putAll(buildCommonParams());
        log("requestData :" + params);
        Request<String> stringRequest = new StringRequest(Request.Method.POST, LoginHostUrls.getLoginHostUrl() + path,
                response -> handleResponse(key, userServiceCallback, response),
                volleyError -> handleError(userServiceCallback, key, volleyError)) {
            public String getBizName() {
                return ApiType.USERLOGIN.getBizName();
            }

            @Override
            public Map getParams() {
                return LoginNetUtils.encryptFor(LoginNetUtils.this, params);
            }
        };
        // The timeout is 10000 ms with one retry and a multiplier of 1.0. Volley grows the timeout
        // by itself times the multiplier, so the retry waits up to 20000 ms before handleError
        // runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        VolleySingleton.getInstance(Sdk.getAppContext()).getRequestQueue().add(stringRequest);
    }

    public void reportUserData(String key, String value, final GameDocCallback gameDocCallback) {
        // A null value is sent as an empty string; for example, key level gives kvmap
        // {"level":""}.
        if (value == null) {
            value = "";
        }
        String kvmap = value;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(key, value);
            kvmap = jSONObject.toString();
        } catch (Exception unused) {
            // Reached when JSONObject rejects the key, such as a null key, which gives
            // {"null":"3"} for value 3.
            kvmap = "{\"" + key + "\":\"" + value + "\"}";
        }
        HashMap map = new HashMap(8);
        map.put("kvmap", kvmap);
        map.put("userId", AccountProcessor.getInstance().getUserId());
        requestData(key, "/UserPropServ/userdata/reportUserData", map, gameDocCallback);
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private LoginNetUtils() {
    }
}
