// Stand-in for BidMachine's IntentLauncher: opens the calendar's insert screen for an event.
package io.bidmachine.rendering.internal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import io.bidmachine.iab.mraid.MraidCalendarEvent;
import io.bidmachine.util.CallbackHelper;
import io.bidmachine.util.ResultError;
import io.bidmachine.util.ResultListener;

public class IntentLauncher {

    public void addCalendarEvent(Context context, MraidCalendarEvent event, ResultListener listener) {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, event.summary != null ? event.summary : event.description)
                .putExtra(CalendarContract.Events.DESCRIPTION, event.description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, event.location)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.start)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.end)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CallbackHelper.notifyError(ResultError.create(), listener);
            return;
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
