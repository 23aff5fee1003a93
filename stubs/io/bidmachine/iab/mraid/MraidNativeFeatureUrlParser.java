// Stand-in for BidMachine's IAB MraidNativeFeatureUrlParser: reads the event of a calendar: uri.
package io.bidmachine.iab.mraid;

import android.net.Uri;

import org.json.JSONObject;

import java.time.OffsetDateTime;

public class MraidNativeFeatureUrlParser {

    /**
     * Parses calendar:{json}, the json holding MRAID's createCalendarEvent fields (description and
     * start required, location, summary, end; dates in ISO 8601 with offset). Null when the uri is
     * not such an event.
     */
    public MraidCalendarEvent parse(Uri uri) {
        if (!"calendar".equals(uri.getScheme())) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(uri.getSchemeSpecificPart());
            long start = time(json.getString("start"));
            String end = json.optString("end", null);
            return new MraidCalendarEvent(json.getString("description"), json.optString("location", null),
                    json.optString("summary", null), start, end == null ? start : time(end));
        } catch (Exception e) {
            return null;
        }
    }

    private static long time(String value) {
        return OffsetDateTime.parse(value).toInstant().toEpochMilli();
    }
}
