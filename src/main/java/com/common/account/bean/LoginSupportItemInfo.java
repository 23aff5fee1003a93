/*
 * Describes one login option: integer type and subType, a loginType string and the
 * BaseLoginAdapter that handles it. The adapter is set only in code, never restored from
 * serialized data.
 */
package com.common.account.bean;

import app.login.BaseLoginAdapter;

import androidx.annotation.Keep;

@Keep
public class LoginSupportItemInfo {

    private int type;
    private int subType;
    private String loginType;
    /**
     * Marked transient, so both Java serialization and Gson's default rules skip it; a
     * deserialized item has a null adapter until setAdapter is called.
     */
    private transient BaseLoginAdapter adapter;

    public BaseLoginAdapter getAdapter() {
        return adapter;
    }

    public String getLoginType() {
        return loginType;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    public void setAdapter(BaseLoginAdapter adapter) {
        this.adapter = adapter;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
