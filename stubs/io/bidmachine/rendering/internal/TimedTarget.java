// Stand-in for BidMachine's TimedTarget: a component given timing updates.
package io.bidmachine.rendering.internal;

public interface TimedTarget {

    void update(long startTime, long endTime, float progress);
}
