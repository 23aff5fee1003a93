package com.unity3d.player;

/**
 * Ids and server domain of the app. The domain is a reserved test name that the stand-in server's
 * hosts file resolves; the ids are placeholders, not keys of any account.
 */
public class SDKID {
    public static final String domainGroup = "game";
    public static final String domainName = "example.test";

    public static final String DBTId = "dbt-placeholder-id";
    public static final String TpSpId = "tp-splash-placeholder-id";
    public static final String TpAppId = "tp-app-placeholder-id";
    public static final String BuglyId = "bugly-placeholder-id";
}
