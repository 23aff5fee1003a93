/*
 * Parses a url string into a Uri and passes it to the given processor's processUri with the same
 * context and listener.
 */
package io.bidmachine.rendering.internal.deeplinkprocessor

import android.content.Context
import io.bidmachine.util.ResultListener
import io.bidmachine.util.UriUtils

internal object UrlProcessor {

    internal fun processUrl(
        processor: DeeplinkProcessor,
        context: Context,
        url: String,
        callback: ResultListener?,
    ) {
        processor.processUri(context, UriUtils.parseUri(url), callback)
    }
}
