/*
 * Typed callback that RequestSender's listeners complete with a parsed bean or with a code and
 * message.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

@Keep
interface NetCallback<T> {
    void onFailed(String errCode, String errMsg);

    void onSuccess(T t);
}
