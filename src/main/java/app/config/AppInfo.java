/*
 * Holds a fixed set of service endpoint strings that are assembled through the nested builder.
 * Callers chain the builder's setters, each of which stores one value and returns the same
 * builder. They then call build, which copies every stored value into a new AppInfo through the
 * private constructor. AppInfo has no setters, so its fields are fixed once constructed. The
 * builder stays mutable and can be reused, and each later build sees its current values.
 */
package app.config;

public class AppInfo {
    /**
     * Each field stays null unless the matching builder setter was called before build.
     */
    private String configUrl;
    private String eventStatHost;
    private String payHostUrl;
    private String userStatHost;
    private String rankUserLoginHostUrl;
    private String uattHostUrl;
    private String cloudArchiveHostUrl;
    private String cdnArchiveUrl;
    private String feedbackHostUrl;
    private String loginHostUrl;

    public String getFeedbackHostUrl() {
        return this.feedbackHostUrl;
    }

    public String getLoginHostUrl() {
        return this.loginHostUrl;
    }

    public String getUserStatHost() {
        return this.userStatHost;
    }

    public String getEventStatHost() {
        return this.eventStatHost;
    }

    public String getConfigUrl() {
        return this.configUrl;
    }

    public String getPayHostUrl() {
        return this.payHostUrl;
    }

    public String getRankUserLoginHostUrl() {
        return this.rankUserLoginHostUrl;
    }

    /**
     * Copies every builder field, including uattHostUrl, cloudArchiveHostUrl and cdnArchiveUrl,
     * which have no getters here.
     */
    private AppInfo(AppInfoBuilder builder) {
        this.configUrl = builder.configUrl;
        this.eventStatHost = builder.eventStatHost;
        this.payHostUrl = builder.payHostUrl;
        this.uattHostUrl = builder.uattHostUrl;
        this.cloudArchiveHostUrl = builder.cloudArchiveHostUrl;
        this.cdnArchiveUrl = builder.cdnArchiveUrl;
        this.userStatHost = builder.userStatHost;
        this.rankUserLoginHostUrl = builder.rankUserLoginHostUrl;
        this.feedbackHostUrl = builder.feedbackHostUrl;
        this.loginHostUrl = builder.loginHostUrl;
    }

    /**
     * Mutable staging object whose setters may be called in any order and more than once; the last
     * value set for a field is the one copied.
     */
    public static class AppInfoBuilder {
        private String configUrl;
        private String eventStatHost;
        private String userStatHost;
        private String payHostUrl;
        private String uattHostUrl;
        private String cloudArchiveHostUrl;
        private String cdnArchiveUrl;
        private String rankUserLoginHostUrl;
        private String feedbackHostUrl;
        private String loginHostUrl;

        /**
         * Null is accepted as is and simply leaves the matching AppInfo field null.
         */
        public AppInfoBuilder setConfigUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        public AppInfoBuilder setEventStatHost(String eventStatHost) {
            this.eventStatHost = eventStatHost;
            return this;
        }

        public AppInfoBuilder setPayHostUrl(String payHostUrl) {
            this.payHostUrl = payHostUrl;
            return this;
        }

        public AppInfoBuilder setUattHostUrl(String uattHostUrl) {
            this.uattHostUrl = uattHostUrl;
            return this;
        }

        public AppInfoBuilder setCloudArchiveHostUrl(String cloudArchiveHostUrl) {
            this.cloudArchiveHostUrl = cloudArchiveHostUrl;
            return this;
        }

        public AppInfoBuilder setCdnArchiveUrl(String cdnArchiveUrl) {
            this.cdnArchiveUrl = cdnArchiveUrl;
            return this;
        }

        public AppInfoBuilder setUserStatHost(String userStatHost) {
            this.userStatHost = userStatHost;
            return this;
        }

        public AppInfoBuilder setRankUserLoginHostUrl(String rankUserLoginHostUrl) {
            this.rankUserLoginHostUrl = rankUserLoginHostUrl;
            return this;
        }

        public AppInfoBuilder setFeedbackHostUrl(String feedbackHostUrl) {
            this.feedbackHostUrl = feedbackHostUrl;
            return this;
        }

        public AppInfoBuilder setLoginHostUrl(String loginHostUrl) {
            this.loginHostUrl = loginHostUrl;
            return this;
        }

        /**
         * Each call yields a separate AppInfo; setter calls made afterwards on this builder do not
         * change instances already built.
         */
        public AppInfo build() {
            return new AppInfo(this);
        }
    }
}
