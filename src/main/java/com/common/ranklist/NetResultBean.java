/*
 * Package-private reply type that only adds a readable toString of code and msg.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

@Keep
class NetResultBean extends com.common.pay.bean.NetResultBean {

    @Override
    public String toString() {
        return "NetResultBean{code='" + getCode() + '\'' + ", msg='" + getMsg() + '\'' + '}';
    }
}
