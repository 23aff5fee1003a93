package model;

import android.text.TextUtils;

/**
 * An order whose ship status is reported; only the order number is set by its builder.
 */
public class OrderResult {
    private String orderNo;
    private String prodId;
    private int prodNum;

    private OrderResult(Builder builder) {
        this.orderNo = builder.orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public int getProdNum() {
        return prodNum;
    }

    /**
     * @return the reason the order cannot be reported, or null when it can
     */
    public String validate() {
        if (TextUtils.isEmpty(orderNo)) {
            return "orderNo is empty";
        }
        return null;
    }

    public static class Builder {
        private String orderNo;

        public Builder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public OrderResult build() {
            return new OrderResult(this);
        }
    }
}
