/*
 * Holds one gift id that code sets; it has no getter.
 */
package com.common.pay.bean;

import androidx.annotation.Keep;

@Keep
public class UpGivenGiftResult
{
    private String id;

    public void setId(String id)
    {
        this.id = id;
    }
}
