package com.common.ranklist;

import androidx.annotation.Keep;

@Keep
class NetResultBean {
    private String code;
    private String msg;

    public NetResultBean() {
    }

    public String getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    @Override
    public String toString() {
        return "NetResultBean{code='" + this.code + '\'' + ", msg='" + this.msg + '\'' + '}';
    }
}
