// Stand-in for AppLovin's AppLovinSdkUtils: the string check that adapters call.
package com.applovin.sdk;

public class AppLovinSdkUtils {
    public static boolean isValidString(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
