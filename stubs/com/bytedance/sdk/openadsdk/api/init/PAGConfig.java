// Stand-in for Pangle's SDK configuration: app id, user data and the privacy consent.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private static String userData;
    private final String appId;
    private final int paConsent;

    private PAGConfig(Builder builder) {
        this.appId = builder.appId;
        this.paConsent = builder.paConsent;
        userData = builder.userData;
    }

    /** Replaces the user data sent with the next ad requests. */
    public static void setUserData(String data) {
        userData = data;
    }

    public static String getUserData() {
        return userData;
    }

    public String getAppId() {
        return appId;
    }

    /** 1 consent given, 0 refused, -1 not told. */
    public int getPAConsent() {
        return paConsent;
    }

    public static class Builder {
        private String appId;
        private String userData;
        private int paConsent = -1;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setUserData(String userData) {
            this.userData = userData;
            return this;
        }

        public Builder setPAConsent(int consent) {
            this.paConsent = consent;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
