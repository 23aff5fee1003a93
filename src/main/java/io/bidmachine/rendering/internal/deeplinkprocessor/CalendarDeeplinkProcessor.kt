/*
 * Turns deeplinks with the calendar scheme into calendar events. A url string goes through
 * UrlProcessor to become a Uri and returns to processUri. The MRAID parser builds the event, and
 * the intent launcher adds it with the caller's listener.
 */
package io.bidmachine.rendering.internal.deeplinkprocessor

import android.content.Context
import android.net.Uri
import io.bidmachine.iab.mraid.MraidCalendarEvent
import io.bidmachine.iab.mraid.MraidNativeFeatureUrlParser
import io.bidmachine.iab.utils.IabLogger
import io.bidmachine.rendering.internal.IntentLauncher
import io.bidmachine.util.CallbackHelper
import io.bidmachine.util.ResultError
import io.bidmachine.util.ResultListener

/**
 * Deeplink processor for calendar uri usage.
 */
internal class CalendarDeeplinkProcessor(
    private val mraidNativeFeatureUrlParser: MraidNativeFeatureUrlParser,
    private val intentLauncher: IntentLauncher,
) : DeeplinkProcessor {

    companion object {
        private const val TAG = "MraidCalendarDeeplinkProcessor"
    }

    /**
     * The scheme comparison is exact and case-sensitive, so a null scheme or "CALENDAR" is not
     * handled.
     */
    override fun canHandle(uri: Uri) = "calendar" == uri.scheme

    override fun processUrl(context: Context, url: String, callback: ResultListener?) =
        UrlProcessor.processUrl(this, context, url, callback)

    override fun processUri(context: Context, uri: Uri, callback: ResultListener?) {
        val mraidEvent: MraidCalendarEvent? = mraidNativeFeatureUrlParser.parse(uri)
        if (mraidEvent == null) {
            IabLogger.log(TAG, "processUrl (mraidCalendarEvent is null)")
            // If the uri cannot be parsed, the listener, which may be null, gets a generic error
            // and no intent is launched.
            CallbackHelper.notifyError(ResultError.create(), callback)
            return
        }
        intentLauncher.addCalendarEvent(context, mraidEvent, callback)
    }
}
