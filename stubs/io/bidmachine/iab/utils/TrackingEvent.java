// Stand-in for BidMachine's IAB TrackingEvent: a named event an ad element tracks.
package io.bidmachine.iab.utils;

public final class TrackingEvent {

    public final String name;

    public TrackingEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
