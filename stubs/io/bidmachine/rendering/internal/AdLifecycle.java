// Stand-in for BidMachine's AdLifecycle: an ad element that is processed, tracks events and finishes.
package io.bidmachine.rendering.internal;

import io.bidmachine.iab.utils.TrackingEvent;

public interface AdLifecycle {

    void process();

    void finish();

    void track(TrackingEvent event);
}
