// Stand-in for BidMachine's UriUtils: parses urls and carries a uri's query over to another.
package io.bidmachine.util;

import android.net.Uri;

public final class UriUtils {

    private UriUtils() {
    }

    public static Uri parseUri(String url) {
        return Uri.parse(url);
    }

    /** Appends the query parameters of from (for a store uri: id, referrer, ...) to builder. */
    public static Uri.Builder appendFrom(Uri.Builder builder, Uri from) {
        if (from.isHierarchical()) {
            for (String name : from.getQueryParameterNames()) {
                for (String value : from.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder;
    }
}
