package io.bidmachine.rendering.internal.deeplinkprocessor

import android.net.Uri
import io.bidmachine.util.UriUtils

/**
 * Builds a Play Store inline install uri based on this uri.
 */
fun Uri.toInlineInstallUri(): Uri {
    val builder = Uri.Builder()
        .scheme("https")
        .authority("play.google.com")
        .path("/d")
    // The scheme, host and /d path are fixed, and appendFrom adds details from this uri.
    return UriUtils.appendFrom(builder, this).build()
}
