// Stand-in for BidMachine's DeeplinkProcessor: a handler of one kind of deeplink.
package io.bidmachine.rendering.internal.deeplinkprocessor;

import android.content.Context;
import android.net.Uri;

import io.bidmachine.util.ResultListener;

public interface DeeplinkProcessor {

    boolean canHandle(Uri uri);

    void processUrl(Context context, String url, ResultListener callback);

    void processUri(Context context, Uri uri, ResultListener callback);
}
