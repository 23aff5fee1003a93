// Stand-in for a URL helper of the app's own Volley fork: joins a path and its query.
package com.android.volley;

public class UrlJoiner {

    public static String join(String path, String query) {
        return query == null ? path : path + query;
    }
}
