package api;

/**
 * Business ids of the app's server requests, as the request statistics see them.
 */
public enum ApiType {
    EVENT("event"),
    REMOTECFG("remotecfg"),
    ATTRIBUTION("attribution"),
    CLOUDARCHIVE("cloudarchive"),
    FEEDBACK("feedback"),
    USERLOGIN("userlogin");

    private final String bizName;

    ApiType(String bizName) {
        this.bizName = bizName;
    }

    public String getBizName() {
        return bizName;
    }
}
