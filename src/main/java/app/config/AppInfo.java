package app.config;

/**
 * Immutable after construction: fields are set once from the builder and there are no setters.
 */
public class AppInfo {
    private String appId;
    private String appVersion;
    private String osVersion;
    private String channel;
    private String product;
    private String model;
    private String brand;
    private String manufacturer;
    private String network;
    private String networkType;

    public String getNetwork() {
        return this.network;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getProduct() {
        return this.product;
    }

    /**
     * Copies every builder field, including model, brand and manufacturer, which have no getters
     * here.
     */
    private AppInfo(AppInfoBuilder builder) {
        this.appId = builder.appId;
        this.appVersion = builder.appVersion;
        this.osVersion = builder.osVersion;
        this.model = builder.model;
        this.brand = builder.brand;
        this.manufacturer = builder.manufacturer;
        this.channel = builder.channel;
        this.product = builder.product;
        this.network = builder.network;
        this.networkType = builder.networkType;
    }

    /**
     * Every setter returns the builder for chaining; any field not set stays null in the built
     * AppInfo.
     */
    public static class AppInfoBuilder {
        private String appId;
        private String appVersion;
        private String channel;
        private String osVersion;
        private String model;
        private String brand;
        private String manufacturer;
        private String product;
        private String network;
        private String networkType;

        public AppInfoBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AppInfoBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public AppInfoBuilder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public AppInfoBuilder setModel(String model) {
            this.model = model;
            return this;
        }

        public AppInfoBuilder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public AppInfoBuilder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public AppInfoBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public AppInfoBuilder setProduct(String product) {
            this.product = product;
            return this;
        }

        public AppInfoBuilder setNetwork(String network) {
            this.network = network;
            return this;
        }

        public AppInfoBuilder setNetworkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        /**
         * Each call creates a new AppInfo from the builder's current values, so the builder can be
         * reused.
         */
        public AppInfo build() {
            return new AppInfo(this);
        }
    }
}
