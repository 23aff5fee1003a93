package com.common.account.bean;

import androidx.annotation.Keep;

/**
 * Reply of the user service's login requests: {"code", "msg", "data": LoginDateBean}.
 */
@Keep
public class LoginResultBean {

    private LoginDateBean data;

    public LoginDateBean getData() {
        return data;
    }
}
