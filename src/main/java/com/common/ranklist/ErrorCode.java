/*
 * Pairs each failure kind with a negative string code and a Chinese message. RequestSender reports
 * NET_ERR and SERVER_ERR through the public code and message fields.
 */
package com.common.ranklist;

public enum ErrorCode {
    // 服务错
    SERVER_ERR("-101", "服务器错误"),
    // 网络错
    NET_ERR("-102", "网络错误"),
    // 用户取消支付
    PAY_CANCEL("-201", "取消支付"),
    // 支付SDK错误
    PAY_SDK_ERR("-202", "支付SDK出错"),
    // 当前服务地不支持
    PAY_SDK_NOT_SUPPORT_ERR("-204", "当前服务地不支持"),
    // 校验签名错
    SIGN_ERR("-203", "支付校验签名异常"),
    ;
    public String code;
    public String message;

    ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

}
