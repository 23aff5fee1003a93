// Stand-in for BidMachine's Playable: a component that plays for a duration.
package io.bidmachine.rendering.internal;

public interface Playable {

    void setDuration(long duration);

    void pause();

    void resume();

    void complete();
}
