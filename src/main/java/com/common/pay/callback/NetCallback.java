/*
 * Generic result callback: onSuccess takes the typed data, onFailed a code and message.
 */
package com.common.pay.callback;

import androidx.annotation.Keep;

@Keep
public interface NetCallback<T> {
    void onSuccess(T data);
    void onFailed(String code, String msg);
}
