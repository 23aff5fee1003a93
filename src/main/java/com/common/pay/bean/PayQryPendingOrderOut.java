/*
 * Holds a NetResultBean result extended with a data object that groups pending-order entries into
 * two lists, fixOrder and refundOrder. Each entry carries an order number, a product id and a
 * product count, in the same shape as the standalone PendingOrder class.
 */
package com.common.pay.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PayQryPendingOrderOut extends NetResultBean
{
    private DataDTO data;

    public DataDTO getData()
    {
        return data;
    }

    public void setData(DataDTO data)
    {
        this.data = data;
    }

    @Keep
    public static class DataDTO
    {
        /**
         * Both lists stay null until set, so callers must check for null as well as for an empty
         * list before iterating.
         */
        private ArrayList<PendingOrderDTO> fixOrder;
        private ArrayList<PendingOrderDTO> refundOrder;

        public ArrayList<PendingOrderDTO> getFixOrder()
        {
            return fixOrder;
        }

        public ArrayList<PendingOrderDTO> getRefundOrder()
        {
            return refundOrder;
        }

        public void setFixOrder(ArrayList<PendingOrderDTO> fixOrder)
        {
            this.fixOrder = fixOrder;
        }

        public void setRefundOrder(ArrayList<PendingOrderDTO> refundOrder)
        {
            this.refundOrder = refundOrder;
        }

        /**
         * Has the same three fields as the top-level PendingOrder but is a separate type, so
         * moving data between them means copying each field.
         */
        @Keep
        public static class PendingOrderDTO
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
    }
}
