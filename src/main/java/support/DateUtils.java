/*
 * Formats dates to millisecond precision through the shared Formatter instance.
 */
package support;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtils {

    /**
     * Dates as "yyyy-MM-dd HH:mm:ss.SSS" in the device's zone.
     */
    public static final Format Formatter = new Format();

    public static class Format {
        public String format(Date date) {
            // A new formatter on each call shares no state between threads; it uses the default
            // zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date);
        }
    }
}
