package com.common.ranklist;

import androidx.annotation.Keep;

@Keep
public interface IRanklistCallback {

    /**
     * 请求成功。
     * @param result 请求结果（json字符串）
     */
    void onSuccess(String result);


    /**
     * 请求失败。
     * @param code 失败状态码
     * @param msg 错误信息
     */
    void onFail(String code,String msg);

}
