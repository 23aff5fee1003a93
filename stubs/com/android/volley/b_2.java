// Stand-in for a URL helper of the app's own Volley fork: joins a path and its query.
package com.android.volley;

public class b_2 {

    public static String a(String path, String query) {
        return query == null ? path : path + query;
    }
}
