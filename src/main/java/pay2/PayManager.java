/*
 * Sends one network request and forwards its result to the caller's callback. On a network-error
 * code, it reposts a retry every 6000 ms: up to 3 times while NetworkMonitor reports a validated
 * network, otherwise up to 10 times. Any other failure is passed straight to the caller. The
 * request arguments and the callback are kept in public fields, and each RetryTask gets this
 * instance.
 */
package pay2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.common.pay.bean.NetResultBean;
import com.common.pay.callback.NetCallback;
import com.google.gson.reflect.TypeToken;

import app.security.NetworkMonitor;

import java.util.Map;

import com.common.ranklist.ErrorCode;
import net.NetHelper;
import retry.RetryTask;

public class PayManager {
    public Context context;
    public int retryCount = 0;
    /**
     * Bound to the main looper, so delayed retries are posted to the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public NetCallback callback;
    public Map params;
    public String baseUrl;
    public String action;

    public PayManager(Context context) {
        this.context = context;
    }

    /**
     * Fields are overwritten on each call, so a later request replaces the callback of an earlier
     * one on the same instance.
     */
    public void request(String baseUrl, String action, Map params, NetCallback callback) {
        this.baseUrl = baseUrl;
        this.action = action;
        this.params = params;
        this.callback = callback;
        NetHelper.request(context, params, baseUrl, action, new TypeToken<NetResultBean>() {
        }.getType(), new NetCallback() {
            @Override
            public void onFailed(String code, String errorMsg) {
                Log.i("PayManager", "request fail--- code = " + code + ", errorMsg = " + errorMsg +
                        "retryCount:" + retryCount);
                if (TextUtils.equals(ErrorCode.NET_ERR.code, code)) {
                    if (NetworkMonitor.getInstance().checkValidated(context)) {
                        // retryCount is shared by both branches, so retries made while unvalidated
                        // also count toward the limit of 3.
                        if (retryCount < 3) {
                            retryCount++;
                            handler.postDelayed(new RetryTask(PayManager.this), 6000);
                        } else {
                            if (PayManager.this.callback != null) {
                                PayManager.this.callback.onFailed(code, errorMsg);
                            }
                        }
                    } else {
                        // For example, with an unvalidated network, failures 1 to 10 each schedule
                        // a retry; the eleventh reaches the callback.
                        if (retryCount < 10) {
                            retryCount++;
                            handler.postDelayed(new RetryTask(PayManager.this), 6000);
                        } else {
                            if (PayManager.this.callback != null) {
                                PayManager.this.callback.onFailed(code, errorMsg);
                            }
                        }
                    }
                } else {
                    // 其他错误直接回调
                    if (PayManager.this.callback != null) {
                        PayManager.this.callback.onFailed(code, errorMsg);
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                // A null result invokes neither callback, so the caller hears nothing.
                NetResultBean dataResult = (NetResultBean) data;
                if (dataResult != null) {
                    Log.i("PayManager", "request success---baseUrl:" + baseUrl + ",action:" + action + "retryCount:" + retryCount);
                    if (PayManager.this.callback != null) {
                        PayManager.this.callback.onSuccess(dataResult);
                    }
                }
            }
        });
    }
}
