// Stand-in for Google Play Billing's BillingFlowParams: the builder of a purchase flow's parameters; nothing here launches a flow or pays.
package com.android.billingclient.api;

public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String obfuscatedProfileId;

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            this.obfuscatedProfileId = obfuscatedProfileId;
            return this;
        }
    }
}
