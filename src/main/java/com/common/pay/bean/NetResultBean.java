/*
 * The code and msg fields shared by server replies, which Gson fills.
 */
package com.common.pay.bean;

import androidx.annotation.Keep;

@Keep
public class NetResultBean
{
    private String code;
    private String msg;

    public String getCode()
    {
        return code;
    }

    public String getMsg()
    {
        return msg;
    }
}
