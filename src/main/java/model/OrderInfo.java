/*
 * Builder collects eleven purchase values, and build copies them into an immutable OrderInfo. Call
 * validate afterwards, because build itself checks nothing. Getters expose the values to the code
 * that sends the order; platUserId and platform are kept but have no getter.
 */
package model;

import android.text.TextUtils;

/**
 * A purchase sent to the pay server for verification. Its builder takes what the game knows of
 * the purchase; the other fields have no setter and stay unset.
 */
public class OrderInfo {
    private int channel;
    private String orderNo;
    private String platUserId;
    private String prodId;
    private String prodName;
    /**
     * A float, so amounts are binary approximations; getPrice turns the value into text.
     */
    private float price;
    private int prodType;
    private String currency;
    private String ext1;
    private int prodNum;
    private String platform;

    /**
     * Seventeen fields that neither the constructor nor the Builder sets, so their getters return
     * null for any OrderInfo built here.
     */
    private String thirdOrderNo, credentials, gameId, channelFlag, channelCountry, channelAb,
            channelAzb, afid, adid, ext2, mainGameName, gameName, modelName, modelLevel, bizInfo,
            gaid, oaid;

    /**
     * The values are copied when build runs, so a later change to the Builder leaves an OrderInfo
     * that is already built unchanged.
     */
    private OrderInfo(Builder b) {
        this.channel = b.channel;
        this.orderNo = b.orderNo;
        this.platUserId = b.platUserId;
        this.prodId = b.prodId;
        this.prodName = b.prodName;
        this.price = b.price;
        this.prodType = b.prodType;
        this.currency = b.currency;
        this.ext1 = b.ext1;
        this.prodNum = b.prodNum;
        this.platform = b.platform;
    }

    /**
     * @return the reason the order cannot be verified, or null when it can
     */
    public String validate() {
        // TextUtils.isEmpty treats null and "" alike. The checks run in order and the first
        // failure is the one returned: with orderNo "" and prodNum 0 the result is "orderNo is
        // empty".
        if (TextUtils.isEmpty(orderNo)) {
            return "orderNo is empty";
        }
        if (TextUtils.isEmpty(prodId)) {
            return "prodId is empty";
        }
        // prodNum stays 0 when setQuantity is never called, so such an order fails here.
        if (prodNum <= 0) {
            return "prodNum must be positive";
        }
        return null;
    }

    public int getChannel() { return channel; }
    public String getOrderNo() { return orderNo; }
    public String getProdId() { return prodId; }
    public String getProdName() { return prodName; }
    public float getAmount() { return price; }
    /**
     * String.valueOf(float) gives the shortest text for the value, so 0.99f becomes "0.99" and 5f
     * becomes "5.0".
     */
    public String getPrice() { return String.valueOf(price); }
    public int getProdType() { return prodType; }
    public String getCurrency() { return currency; }
    public String getExt1() { return ext1; }
    public int getProdNum() { return prodNum; }
    public String getThirdOrderNo() { return thirdOrderNo; }
    public String getCredentials() { return credentials; }
    public String getGameId() { return gameId; }
    public String getChannelFlag() { return channelFlag; }
    public String getChannelCountry() { return channelCountry; }
    public String getChannelAb() { return channelAb; }
    public String getChannelAzb() { return channelAzb; }
    public String getAfid() { return afid; }
    public String getAdid() { return adid; }
    public String getExt2() { return ext2; }
    public String getMainGameName() { return mainGameName; }
    public String getGameName() { return gameName; }
    public String getModelName() { return modelName; }
    public String getModelLevel() { return modelLevel; }
    public String getBizInfo() { return bizInfo; }
    public String getGaid() { return gaid; }
    public String getOaid() { return oaid; }

    public static class Builder {
        private int channel;
        private String orderNo;
        private String platUserId;
        private String prodId;
        private String prodName;
        private float price;
        private int prodType;
        private String currency;
        private String ext1;
        private int prodNum;
        private String platform;

        public Builder setChannel(int channel) { this.channel = channel; return this; }
        public Builder setOrderNo(String orderNo) { this.orderNo = orderNo; return this; }
        public Builder setPlatUserId(String platUserId) { this.platUserId = platUserId; return this; }
        /**
         * Stored as prodId, which getProdId and validate read.
         */
        public Builder setProductId(String productId) { this.prodId = productId; return this; }
        public Builder setProductName(String productName) { this.prodName = productName; return this; }
        public Builder setPrice(float price) { this.price = price; return this; }
        /**
         * The pay type is stored as prodType and read back through getProdType.
         */
        public Builder setPayType(int payType) { this.prodType = payType; return this; }
        public Builder setCurrency(String currency) { this.currency = currency; return this; }
        /**
         * The extra text is stored as ext1 and read back through getExt1.
         */
        public Builder setExtra(String extra) { this.ext1 = extra; return this; }
        /**
         * Stored as prodNum, which validate requires to be positive.
         */
        public Builder setQuantity(int quantity) { this.prodNum = quantity; return this; }
        public Builder setPlatform(String platform) { this.platform = platform; return this; }

        /**
         * No checks run here; a Builder can be reused to build further orders.
         */
        public OrderInfo build() {
            return new OrderInfo(this);
        }
    }
}
