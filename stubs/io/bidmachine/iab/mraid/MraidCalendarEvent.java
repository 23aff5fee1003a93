// Stand-in for BidMachine's IAB MraidCalendarEvent: the calendar event an MRAID creative asks to add.
package io.bidmachine.iab.mraid;

public class MraidCalendarEvent {

    public final String description;
    public final String location;
    public final String summary;
    public final long start;
    public final long end;

    public MraidCalendarEvent(String description, String location, String summary, long start, long end) {
        this.description = description;
        this.location = location;
        this.summary = summary;
        this.start = start;
        this.end = end;
    }
}
