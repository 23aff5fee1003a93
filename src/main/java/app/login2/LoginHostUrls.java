/*
 * Reads the login host URL from the SDK info. It fails fast with a RuntimeException when the URL
 * is null, empty or only whitespace.
 */
package app.login2;

import app.config.Sdk;

public abstract class LoginHostUrls {
    public static String getLoginHostUrl() {
        String loginHostUrl = Sdk.getInfo().getLoginHostUrl();
        if (loginHostUrl == null || loginHostUrl.trim().isEmpty()) {
            throw new RuntimeException("LoginHostUrl cannot be null or empty. Please set loginHostUrl in HostConfig.");
        }
        return loginHostUrl;
    }
}
