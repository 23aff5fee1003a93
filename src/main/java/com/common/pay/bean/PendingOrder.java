/*
 * Plain holder for one pending order: order number, product id and product count, where the int
 * count reads 0 until it is set.
 */
package com.common.pay.bean;

import androidx.annotation.Keep;

@Keep
public class PendingOrder
{
    private String orderNo;
    private String prodId;
    private int prodNum;

    public String getOrderNo()
    {
        return orderNo;
    }

    public String getProdId()
    {
        return prodId;
    }

    public int getProdNum()
    {
        return prodNum;
    }

    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    public void setProdId(String prodId)
    {
        this.prodId = prodId;
    }

    public void setProdNum(int prodNum)
    {
        this.prodNum = prodNum;
    }
}
